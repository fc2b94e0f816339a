<#-- The rows of a list of alerts (each with its monitor, the monitor's queue manager, criticality and status
     types), shared by the alerts page and the fragment GetLatestAlertsAction answers the page's script with. -->
<#macro rows alerts>
<#list alerts as a>
<tr><td><a href="alert.do?alert_id=${a.alert_id}">${a.alert_nm!}</a></td><td>${(a.monitor.qmanager.qmanager_alias)!}</td>
<td>${(a.criticalityType.description??)?then(msgResources.getMessage(a.criticalityType.description), "")}</td>
<td>${(a.alertStatusType.description??)?then(msgResources.getMessage(a.alertStatusType.description), "")}</td>
<td><#if a.occurrence_start_tm??>${to_datetime(a.occurrence_start_tm)}</#if></td><td><#if a.occurrence_end_tm??>${to_datetime(a.occurrence_end_tm)}</#if></td>
<td>${a.alert_text!}</td><td><a href="processDeleteAlerts.do?alert_ids=${a.alert_id}">delete</a></td></tr>
</#list>
</#macro>
