<#-- Monitors of the queues of an application (ApplicationMonitorsAction): app, monitors. -->
<#import "/layout.ftl" as l>
<@l.page title="Monitors of ${(app.application_nm)!}">
<p><a href="application.do?application_id=${(app.application_id?c)!}">Application</a></p>
<#if monitors?has_content>
<table border="1">
<tr><th>Monitor</th><th>Queue manager</th><th>Criticality</th><th>Status</th></tr>
<#list monitors as m>
<tr><td><a href="monitor.do?monitor_id=${m.monitor_id?c}">${m.monitor_nm!}</a></td><td>${(m.qmanager.qmanager_alias)!}</td>
<td>${msgResources.getMessage(m.criticalityType.description)}</td><td><#if (m.status!0) == 1>running<#else>stopped</#if></td></tr>
</#list>
</table>
<#else>
<p>No monitors.</p>
</#if>
</@l.page>
