<#-- Detailed report of a queue (ProcessDetailedQueueHtmlReportAction): queue, qstats, idleness, the time series
     queueThroughputDataset, queueMsgInDataset, queueMsgOutDataset, queueHighDepthDataset, queueTimeLeftDataset,
     start_dt, end_dt. -->
<#import "/layout.ftl" as l>
<#import "report.ftl" as r>
<@l.page title="Queue report ${(queue.queue_nm)!}">
<@r.period/>
<p><a href="processDetailedQueuePdfReport.do?queue_id=${(queue.queue_id?c)!}&amp;${r.query()}">PDF</a></p>
<p>${qstats?size} statistics records, ${idleness?size} idle periods.</p>
<@r.xyTable ds=queueThroughputDataset title="Throughput"/>
<@r.xyTable ds=queueMsgInDataset title="Messages in"/>
<@r.xyTable ds=queueMsgOutDataset title="Messages out"/>
<@r.xyTable ds=queueHighDepthDataset title="High depth"/>
<@r.xyTable ds=queueTimeLeftDataset title="Time left until full (s)"/>
</@l.page>
