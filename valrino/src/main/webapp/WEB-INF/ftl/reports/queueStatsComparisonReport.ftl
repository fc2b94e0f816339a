<#-- Queues compared (ProcessQueueStatsComparisonReportAction): qstats, chartProducer (chart image),
     qmanager_id, start_dt, end_dt. -->
<#import "/layout.ftl" as l>
<#import "report.ftl" as r>
<@l.page title="Queues compared">
<@r.period/>
<p><a href="qmanagerStatsReport.do?qmanager_id=${(qmanager_id?c)!}">Queue manager report</a></p>
<@r.chart name=chartProducer!""/>
<table border="1">
<tr><th>Queue</th><th>Messages in</th><th>Messages out</th><th>High depth</th></tr>
<#list qstats.beans as b><tr><td>${b.queueNm!}</td><td>${b.msgIn}</td><td>${b.msgOut}</td><td>${b.highDepth}</td></tr></#list>
</table>
</@l.page>
