<#-- Cleanup (DisplayCleanupsAction): alertCleanupPolicies (each with its application and interval type), applications,
     intervalTypes, intervals; the days statistics, broker statistics, alerts and messages are kept (drop*AfterDays).
     A policy deletes, every interval, the alerts of its application's queue monitors that are older than the interval,
     open ones too when cleanupOpenAlerts is set (ProcessNewAlertCleanupAction: applicationId, cleanupInterval,
     intervalType, and status 1 for a policy that runs). UpdateStatDropDurationAction saves the four day counts. -->
<#import "/layout.ftl" as l>
<#assign q = JspTaglibs["/WEB-INF/tlds/qflex.tld"]>
<@l.page title="Cleanup">
<h2>Alert cleanup by application</h2>
<#if alertCleanupPolicies?has_content>
<table border="1">
<tr><th>Application</th><th>Deletes alerts older than</th><th>Open alerts too</th><th>Last run</th><th></th></tr>
<#list alertCleanupPolicies as p>
<tr><td>${(p.application.application_nm)!}</td><td>${p.interval_value!} ${(p.intervalType.description??)?then(msgResources.getMessage(p.intervalType.description), "")}</td>
<td><#if (p.clean_open_alerts!0) == 1>yes<#else>no</#if></td>
<td><#if p.last_call_tm??>${to_datetime(p.last_call_tm)}</#if> ${p.last_call_status!}</td>
<td><a href="processDeleteAlertCleanup.do?alert_cleanup_policy_id=${p.alert_cleanup_policy_id?c}">delete</a></td></tr>
</#list>
</table>
<#else>
<p>No alert cleanups.</p>
</#if>
<#if applications?has_content>
<@q.form action="/processNewAlertCleanup">
<input type="hidden" name="status" value="1">
<p>Application <select name="applicationId"><#list applications as a><option value="${a.application_id?c}">${a.application_nm!}</option></#list></select>
deletes alerts older than <select name="cleanupInterval"><#list intervals as i><option value="${i.value}">${i.label}</option></#list></select>
<select name="intervalType"><#list intervalTypes as t><option value="${t.interval_type_id?c}">${msgResources.getMessage(t.description)}</option></#list></select>
<label><input type="checkbox" name="cleanupOpenAlerts" value="true"> open alerts too</label> <@q.submit value="Add"/></p>
</@q.form>
<#else>
<p>Alert cleanups need an <a href="displayApplications.do">application</a>.</p>
</#if>

<h2>Retention</h2>
<@q.form action="/updateStatDropDuration">
<table>
<tr><th>Queue and channel statistics</th><td><input type="text" name="dropMqStatAfterDays" value="${(dropMqStatAfterDays?c)!}" size="4"> days</td></tr>
<tr><th>Broker statistics</th><td><input type="text" name="dropWmbiStatAfterDays" value="${(dropWmbiStatAfterDays?c)!}" size="4"> days</td></tr>
<tr><th>Alerts</th><td><input type="text" name="dropAlertsAfterDays" value="${(dropAlertsAfterDays?c)!}" size="4"> days</td></tr>
<tr><th>Captured messages</th><td><input type="text" name="dropMessagesAfterDays" value="${(dropMessagesAfterDays?c)!}" size="4"> days</td></tr>
</table>
<p><@q.submit value="Save"/></p>
</@q.form>
</@l.page>
