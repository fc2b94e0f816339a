<#-- Queue statistics of a queue manager (ProcessQmReportAction): qmanager, qstats (one bean per queue, totals),
     idleness, start_dt, end_dt. Links to the detailed reports; the form compares the queues
     (ProcessQueueStatsComparisonReportAction, queue_ids comma-separated). -->
<#import "/layout.ftl" as l>
<#import "report.ftl" as r>
<#assign w = r.query()>
<@l.page title="Queue manager report ${(qmanager.qmanager_alias)!}">
<@r.period/>
<#assign qm = (qmanager.qmanager_id?c)!"">
<p><a href="qmanagerStatsReport.do?qmanager_id=${qm}">New report</a> |
<a href="processDetailedQmanagerHtmlReport.do?qmanager_id=${qm}&amp;${w}">detailed report</a> |
<a href="processDetailedQmanagerPdfReport.do?qmanager_id=${qm}&amp;${w}">PDF</a></p>
<#if qstats.beans?has_content>
<table border="1">
<tr><th>Queue</th><th>Messages in</th><th>Messages out</th><th>High depth</th><th>Throughput per minute</th><th>Time left</th></tr>
<#list qstats.beans as b>
<tr><td><a href="processDetailedQueueHtmlReport.do?queue_id=${b.queueId?c}&amp;${w}">${b.queueNm!}</a></td><td>${b.msgIn}</td><td>${b.msgOut}</td>
<td>${b.highDepth}</td><td>${b.throughputPerMinute}</td><td>${b.timeLeft!}</td></tr>
</#list>
<tr><th>Total</th><th>${qstats.msgInTotal}</th><th>${qstats.msgOutTotal}</th><th>${qstats.highDepthTotal}</th><th>${qstats.throughputPerMinute}</th><th>${qstats.timeLeft!}</th></tr>
</table>
<form method="post" action="processQueueStatsComparisonReport.do">
<input type="hidden" name="qmanager_id" value="${qm}"><@r.hiddenWindow/>
<p>Compare queues <input type="text" name="queue_ids" value="<#list qstats.beans as b>${b.queueId?c}<#sep>,</#list>"> <input type="submit" value="Compare"></p>
</form>
<#else>
<p>No statistics.</p>
</#if>
<#if idleness?has_content>
<h2>Idle periods</h2>
<ul><#list idleness as i><li>${to_datetime(i.idle_start_tm)}<#if i.idle_end_tm??> to ${to_datetime(i.idle_end_tm)}</#if> ${(msgResources.getMessage(i.idleReasonType.description))!}</li></#list></ul>
</#if>
</@l.page>
