<#-- Queue managers compared (ProcessQmStatsComparisonReportAction): qstats, chartProducer (chart image), start_dt,
     end_dt. -->
<#import "/layout.ftl" as l>
<#import "report.ftl" as r>
<@l.page title="Queue managers compared">
<@r.period/>
<p><a href="qmanagersStatsReport.do">Queue managers report</a></p>
<@r.chart name=chartProducer!""/>
<table border="1">
<tr><th>Queue manager</th><th>Messages in</th><th>Messages out</th><th>High depth</th></tr>
<#list qstats.beans as b><tr><td>${b.qmanagerAlias!}</td><td>${b.msgIn}</td><td>${b.msgOut}</td><td>${b.highDepth}</td></tr></#list>
</table>
</@l.page>
