<#-- Maintenance windows (DisplayMaintenanceWindowsAction; input of ProcessNewMaintenanceWindowAction): the windows of
     the company's queue managers (maintenanceWindows), each from the firing of its start polling policy to the
     firing of its end policy, when the monitors of that queue manager are quiet; then the new-window form
     (maintenanceWindowForm) choosing a queue manager and two of the policies. -->
<#import "/layout.ftl" as l>
<#assign q = JspTaglibs["/WEB-INF/tlds/qflex.tld"]>
<@l.page title="Maintenance windows">
<#if maintenanceWindows?has_content>
<table border="1">
<tr><th>Queue manager</th><th>Description</th><th>Starts</th><th>Ends</th><th></th></tr>
<#list maintenanceWindows as w>
<tr><td>${w.qmanagerName!}</td><td>${w.description!}</td><td>${w.startQuartz!}</td><td>${w.endQuartz!}</td>
<td><a href="processDeleteMaintenanceWindow.do?maintenance_window_id=${w.maintenance_window_id?c}">delete</a></td></tr>
</#list>
</table>
<#else>
<p>No maintenance windows.</p>
</#if>

<h2>New maintenance window</h2>
<#if (qmanagers![])?has_content && (policies![])?size gt 1>
<@q.form action="/processNewMaintenanceWindow">
<p>Queue manager <select name="qmanager_id"><#list qmanagers as m><option value="${m.qmanager_id?c}">${m.qmanager_alias!}</option></#list></select>
from <select name="start_policy_id"><#list policies as p><option value="${p.polling_policy_id?c}">${p.polling_policy_nm!}</option></#list></select>
to <select name="end_policy_id"><#list policies as p><option value="${p.polling_policy_id?c}">${p.polling_policy_nm!}</option></#list></select></p>
<p>Description <input type="text" name="description" size="50"></p>
<p><@q.submit value="Add"/></p>
</@q.form>
<#else>
<p>A window needs a queue manager and two <a href="displayPollingPolicies.do">polling policies</a>.</p>
</#if>
</@l.page>
