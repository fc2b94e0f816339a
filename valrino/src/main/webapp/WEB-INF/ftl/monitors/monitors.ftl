<#-- Monitors (DisplayMonitorsAction, and the change actions redrawing the new-monitor form): the company's monitors,
     or with monitorsView 1 the queues no monitor watches (unmonitoredQueues); then the new-monitor form (monitorForm)
     posting to ProcessNewMonitorAction, one monitor per selected object. Delete posts a comma-separated monitor_ids. -->
<#import "/layout.ftl" as l>
<#import "monitorFields.ftl" as m>
<#assign q = JspTaglibs["/WEB-INF/tlds/qflex.tld"]>
<@l.page title="Monitors">
<p><a href="displayMonitors.do?monitorsView=0">Monitors</a> | <a href="displayMonitors.do?monitorsView=1">Queues without a monitor</a></p>
<#if unmonitoredQueues??>
<#if unmonitoredQueues?has_content>
<table border="1">
<tr><th>Queue</th><th>Queue manager</th></tr>
<#list unmonitoredQueues as u><tr><td>${u.queue_nm}</td><td>${(u.qmanager.qmanager_alias)!}</td></tr></#list>
</table>
<#else>
<p>Every queue has a monitor.</p>
</#if>
<#elseif monitors?has_content>
<table border="1">
<tr><th>Id</th><th>Monitor</th><th>Queue manager</th><th>Criticality</th><th>Alerts</th><th>Status</th><th></th></tr>
<#list monitors as o>
<tr><td>${o.monitor_id?c}</td><td><a href="monitor.do?monitor_id=${o.monitor_id?c}">${o.monitor_nm!}</a></td><td>${(o.qmanager.qmanager_alias)!}</td>
<td>${(o.criticalityType.description??)?then(msgResources.getMessage(o.criticalityType.description), "")}</td>
<td><#list o.alertTypes as t>${msgResources.getMessage(t.description)}<#sep>, </#list></td>
<td><#if (o.status!0) == 1>running<#else>stopped</#if></td>
<td><a href="processDeleteMonitors.do?monitor_ids=${o.monitor_id?c}">delete</a></td></tr>
</#list>
</table>
<@q.form action="/processDeleteMonitors">
<p>Delete the monitors with the ids <input type="text" name="monitor_ids"> (comma-separated) <@q.submit value="Delete"/></p>
</@q.form>
<#else>
<p>No monitors.</p>
</#if>

<h2>New monitor</h2>
<@q.form action="/processNewMonitor">
<@m.fields f=monitorForm.map/>
<p><@q.submit value="Add"/></p>
</@q.form>
</@l.page>
