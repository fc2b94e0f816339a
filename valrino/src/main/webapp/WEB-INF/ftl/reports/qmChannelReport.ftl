<#-- Channel statistics of a queue manager (ProcessQmChannelReportAction): qmanager, chstats (one summary per channel,
     totals), start_dt, end_dt. Each channel links to its detailed report. -->
<#import "/layout.ftl" as l>
<#import "report.ftl" as r>
<#assign w = r.query()>
<@l.page title="Channel report ${(qmanager.qmanager_alias)!}">
<@r.period/>
<p><a href="qmanagerChannelStatsReport.do?qmanager_id=${(qmanager.qmanager_id?c)!}">New report</a></p>
<#if chstats.beans?has_content>
<table border="1">
<tr><th>Channel</th><th>Messages</th><th>Bytes sent</th><th>Bytes received</th><th>Buffers sent</th><th>Buffers received</th><th></th></tr>
<#list chstats.beans as c>
<tr><td><a href="processDetailedChannelHtmlReport.do?channel_id=${c.channelId?c}&amp;${w}">${c.channelName!}</a></td><td>${c.totalMessages}</td>
<td>${c.totalBytesSent}</td><td>${c.totalBytesReceived}</td><td>${c.totalBuffersSent}</td><td>${c.totalBuffersReceived}</td>
<td><a href="processDetailedChannelPdfReport.do?channel_id=${c.channelId?c}&amp;${w}">PDF</a></td></tr>
</#list>
<tr><th>Total</th><th>${chstats.totalMessages}</th><th>${chstats.totalBytesSent}</th><th>${chstats.totalBytesReceived}</th><th>${chstats.totalBuffersSent}</th><th>${chstats.totalBuffersReceived}</th><th></th></tr>
</table>
<#else>
<p>No statistics.</p>
</#if>
</@l.page>
