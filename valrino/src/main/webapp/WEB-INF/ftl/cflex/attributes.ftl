<#-- Shared parts of the attribute pages of a queue manager, queue or channel change (the *ConfigAttributesAction
     and *UnsyncConfigAttributesAction pages): f (a global) is the map of their attribute form, whose cat_<id> and
     prev_<id> properties hold the values of the config_attribute_types of that id; configObject is the changed
     object with its queue manager. The forms post to Process*ConfigAttributesAction (action). -->
<#assign q = JspTaglibs["/WEB-INF/tlds/qflex.tld"]>

<#-- Title of the page: the object, its queue manager and the change. -->
<#function title kind>
<#local o = configObject.object>
<#local name = (kind == "Queue manager")?then(o.qmanager_nm!"", (kind == "Queue")?then(o.queue_nm!"", o.channel_nm!""))>
<#return kind + " " + name + " on " + (configObject.qmanager.qmanager_alias!"") + ", version " + (f.change_nm!"")>
</#function>

<#-- The attributes with a value in either column, in the order of their type ids. -->
<#macro table current previous>
<table border="1">
<tr><th>Attribute</th><th>${current}</th><th>${previous}</th></tr>
<#list f?keys?filter(k -> k?starts_with("cat_"))?sort as k>
<#if f[k]?? || f["prev_" + k]??>
<tr><td>${msgResources.getMessage("db.config_attribute_types." + k?substring(4))}</td><td>${f[k]!}</td><td>${f["prev_" + k]!}</td></tr>
</#if>
</#list>
</table>
</#macro>

<#-- Deployment of this version to another queue manager (qmanagers), now or at a date (MM/DD/YYYY) and time. -->
<#macro deploy action>
<@q.form action=action>
<input type="hidden" name="config_object_change_id" value="${f.config_object_change_id?c}">
<p>Deploy to <select name="qmanager_id"><option value="">-</option><#list qmanagers![] as m><option value="${m.qmanager_id?c}">${m.qmanager_alias!}</option></#list></select>
<label><input type="radio" name="deploy_ind" value="0" checked> now</label>
<label><input type="radio" name="deploy_ind" value="1"> on</label> <input type="text" name="deploy_dt" size="10"> (MM/DD/YYYY) at
<select name="deploy_hours"><#list hours as h><option value="${h.value}">${h.label}</option></#list></select>:<select name="deploy_minutes"><#list minutes as m><option value="${m.value}">${m.label}</option></#list></select>
<@q.submit property="deploy" value="Deploy"/></p>
</@q.form>
</#macro>

<#-- Approval of a change, or its rejection, which puts the approved values back on the queue manager. -->
<#macro review action>
<@q.form action=action>
<input type="hidden" name="config_object_change_id" value="${f.config_object_change_id?c}">
<p><@q.submit property="approve" value="Approve"/> <@q.submit property="reject" value="Reject"/></p>
</@q.form>
</#macro>
