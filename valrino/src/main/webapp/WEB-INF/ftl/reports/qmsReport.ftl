<#-- Statistics of all queue managers (ProcessQmsReportAction; also linked from the dashboard): qstats (one bean per
     queue manager, totals), start_dt, end_dt. The form compares queue managers (ProcessQmStatsComparisonReportAction,
     qmanager_ids comma-separated). -->
<#import "/layout.ftl" as l>
<#import "report.ftl" as r>
<#assign w = r.query()>
<@l.page title="Queue managers report">
<@r.period/>
<p><a href="qmanagersStatsReport.do">New report</a></p>
<#if qstats.beans?has_content>
<table border="1">
<tr><th>Queue manager</th><th>Messages in</th><th>Messages out</th><th>High depth</th><th>Reports</th></tr>
<#list qstats.beans as b>
<tr><td>${b.qmanagerAlias!}</td><td>${b.msgIn}</td><td>${b.msgOut}</td><td>${b.highDepth}</td>
<td><a href="processDetailedQmanagerHtmlReport.do?qmanager_id=${b.qmanagerId?c}&amp;${w}">detailed</a>
<a href="processDetailedQmanagerPdfReport.do?qmanager_id=${b.qmanagerId?c}&amp;${w}">PDF</a>
<a href="qmanagerStatsReport.do?qmanager_id=${b.qmanagerId?c}">queues</a>
<a href="qmanagerChannelStatsReport.do?qmanager_id=${b.qmanagerId?c}">channels</a></td></tr>
</#list>
<tr><th>Total</th><th>${qstats.msgInTotal}</th><th>${qstats.msgOutTotal}</th><th>${qstats.highDepthTotal}</th><th></th></tr>
</table>
<form method="post" action="processQmStatsComparisonReport.do">
<@r.hiddenWindow/>
<p>Compare queue managers <input type="text" name="qmanager_ids" value="<#list qstats.beans as b>${b.qmanagerId?c}<#sep>,</#list>"> <input type="submit" value="Compare"></p>
</form>
<#else>
<p>No statistics.</p>
</#if>
</@l.page>
