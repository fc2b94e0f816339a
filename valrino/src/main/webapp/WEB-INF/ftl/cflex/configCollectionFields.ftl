<#-- The fields of a configuration collection policy (configCollectionForm), filled from p: interval, status, and the
     queue and channel names collected (comma-separated; none: all). Needs interval_types and intervals. -->
<#macro fields p={}>
<p>Every <select name="interval_val"><#list intervals as i><option value="${i.value}"<#if i.value == ((p.interval_val?c)!"5")> selected</#if>>${i.label}</option></#list></select>
<select name="interval_type_id"><#list interval_types as t><option value="${t.interval_type_id?c}"<#if t.interval_type_id?c == ((p.interval_type_id?c)!"1")> selected</#if>>${msgResources.getMessage(t.description)}</option></#list></select>
<label><input type="radio" name="status" value="1"<#if (p.status!1) == 1> checked</#if>> running</label>
<label><input type="radio" name="status" value="0"<#if (p.status!1) != 1> checked</#if>> stopped</label></p>
<p>Queues <input type="text" name="queue_filter" value="${p.queue_filter!}"> Channels <input type="text" name="channel_filter" value="${p.channel_filter!}"></p>
</#macro>
