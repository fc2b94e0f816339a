<#-- The fields of a collection policy (collectionForm), filled from p: interval, excluded queue and channel name
     prefixes (comma-separated). Needs interval_types and intervals. -->
<#macro fields p={}>
<p>Every <select name="interval_val"><#list intervals as i><option value="${i.value}"<#if i.value == ((p.interval_val?c)!"1")> selected</#if>>${i.label}</option></#list></select>
<select name="interval_type_id"><#list interval_types as t><option value="${t.interval_type_id?c}"<#if t.interval_type_id?c == ((p.interval_type_id?c)!"1")> selected</#if>>${msgResources.getMessage(t.description)}</option></#list></select></p>
<p>Excluded queues <input type="text" name="filter" value="${p.filter!}"> Excluded channels <input type="text" name="channel_filter" value="${p.channel_filter!}"></p>
</#macro>
