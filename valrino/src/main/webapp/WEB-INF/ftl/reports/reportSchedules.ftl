<#-- Saved reports mailed on a schedule (ReportSchedulesAction; page after each change): reportSchedulesInfo (each with
     report, reportSchedule, pollingPolicy), reports (the saved reports that can be scheduled), policies, email_list
     (the default recipients of the SMTP settings). The form schedules a report (ProcessAddReportSchedulesAction);
     the links send a report now (ProcessGenerateReportAction), delete a schedule (ProcessDeleteReportSchedulesAction)
     or a saved report (ProcessDeleteReportsAction). -->
<#import "/layout.ftl" as l>
<#assign q = JspTaglibs["/WEB-INF/tlds/qflex.tld"]>
<@l.page title="Report schedules">
<#if reportSchedulesInfo?has_content>
<table border="1">
<tr><th>Report</th><th>Polling policy</th><th>E-mail to</th><th></th></tr>
<#list reportSchedulesInfo as i>
<tr><td>${(i.report.name)!}</td><td>${(i.pollingPolicy.polling_policy_nm)!}</td><td>${i.reportSchedule.email_list!}</td>
<td><a href="processGenerateReport.do?report_schedules_ids=${i.reportSchedule.id?c}">send now</a>
<a href="processDeleteReportSchedules.do?report_schedules_ids=${i.reportSchedule.id?c}">delete</a></td></tr>
</#list>
</table>
<#else>
<p>No schedules.</p>
</#if>
<h2>Schedule a report</h2>
<@q.form action="/processAddReportSchedules">
<p>Report <select name="report_ids"><option value="">-</option><#list reports as s><option value="${s.report_id?c}">${s.name} (${msgResources.getMessage("static.report_types." + s.report_type_id?c)})</option></#list></select>
Polling policy <select name="polling_policy_ids"><option value="">-</option><#list policies as p><option value="${p.polling_policy_id?c}">${p.polling_policy_nm!}</option></#list></select></p>
<p>E-mail to <input type="text" name="email_list" value="${email_list!}" size="40"></p>
<p><@q.submit value="Schedule"/></p>
</@q.form>
<h2>Saved reports</h2>
<#if reports?has_content>
<ul><#list reports as s>
<li>${s.name} (<a href="processDeleteReports.do?report_type_id=${s.report_type_id?c}&amp;report_ids=${s.report_id?c}">delete</a>)</li>
</#list></ul>
<#else>
<p>None.</p>
</#if>
</@l.page>
