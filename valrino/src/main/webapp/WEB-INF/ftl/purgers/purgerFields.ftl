<#-- The intervals of a message purger policy (messagePurgerForm), filled from p: how often its job runs (interval_val,
     interval_type_id) and the age from which messages are purged (purger_interval_val, purger_interval_type_id).
     Needs interval_types and intervals. -->
<#macro interval name value><select name="${name}"><#list intervals as i><option value="${i.value}"<#if i.value == value> selected</#if>>${i.label}</option></#list></select></#macro>
<#macro type name value><select name="${name}"><#list interval_types as t><option value="${t.interval_type_id?c}"<#if t.interval_type_id?c == value> selected</#if>>${msgResources.getMessage(t.description)}</option></#list></select></#macro>
<#macro fields p={}>
<p>Every <@interval name="interval_val" value=(p.interval_val?c)!"1"/> <@type name="interval_type_id" value=(p.interval_type_id?c)!"2"/>
purge the messages older than <@interval name="purger_interval_val" value=(p.purger_interval_val?c)!"1"/> <@type name="purger_interval_type_id" value=(p.purger_interval_type_id?c)!"3"/></p>
</#macro>
