<#-- Statistics of applications (ProcessAppsReportAction): qstats (one bean per application with the messages put to
     its input, output and error queues, totals), start_dt, end_dt. The form compares applications
     (ProcessAppStatsComparisonReportAction, application_ids comma-separated). -->
<#import "/layout.ftl" as l>
<#import "report.ftl" as r>
<#assign w = r.query()>
<@l.page title="Applications report">
<@r.period/>
<p><a href="applicationsStatsReport.do">New report</a></p>
<#if qstats.beans?has_content>
<table border="1">
<tr><th>Application</th><th>Input</th><th>Output</th><th>Errors</th><th></th></tr>
<#list qstats.beans as a>
<tr><td><a href="processDetailedApplicationHtmlReport.do?application_id=${a.application_id?c}&amp;${w}">${a.application_nm!}</a></td>
<td>${a.input}</td><td>${a.output}</td><td>${a.errors}</td>
<td><a href="processDetailedApplicationPdfReport.do?application_id=${a.application_id?c}&amp;${w}">PDF</a></td></tr>
</#list>
<tr><th>Total</th><th>${qstats.input_total}</th><th>${qstats.output_total}</th><th>${qstats.errors_total}</th><th></th></tr>
</table>
<form method="post" action="processAppStatsComparisonReport.do">
<@r.hiddenWindow/>
<p>Compare applications <input type="text" name="application_ids" value="<#list qstats.beans as a>${a.application_id?c}<#sep>,</#list>"> <input type="submit" value="Compare"></p>
</form>
<#else>
<p>No statistics.</p>
</#if>
</@l.page>
