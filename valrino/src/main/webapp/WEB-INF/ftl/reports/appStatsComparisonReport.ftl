<#-- Applications compared (ProcessAppStatsComparisonReportAction): qstats, chartProducer (chart image), start_dt,
     end_dt. -->
<#import "/layout.ftl" as l>
<#import "report.ftl" as r>
<@l.page title="Applications compared">
<@r.period/>
<p><a href="applicationsStatsReport.do">Applications report</a></p>
<@r.chart name=chartProducer!""/>
<table border="1">
<tr><th>Application</th><th>Input</th><th>Output</th><th>Errors</th></tr>
<#list qstats.beans as a><tr><td>${a.application_nm!}</td><td>${a.input}</td><td>${a.output}</td><td>${a.errors}</td></tr></#list>
</table>
</@l.page>
