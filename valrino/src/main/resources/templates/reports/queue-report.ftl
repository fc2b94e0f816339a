<#ftl output_format="XML">
<#-- Queue report (QueueReportDataSource, DetailedQueueReportTO). -->
<#import "layout.ftl" as r>
<@r.page title=("Queue " + (queue.queue_nm)!"") startTime=startTime endTime=endTime>
<@r.chart file=chartThroughput!""/>
<@r.chart file=chartMsgIn!""/>
<@r.chart file=chartMsgOut!""/>
<@r.chart file=chartHighDepth!""/>
<@r.chart file=chartTimeLeft!""/>
</@r.page>
