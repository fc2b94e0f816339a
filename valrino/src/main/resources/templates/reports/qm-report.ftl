<#ftl output_format="XML">
<#-- Queue manager report (QmReportDataSource, QmanagerReportByTimeTO). -->
<#import "layout.ftl" as r>
<@r.page title=("Queue manager " + (qmanager.qmanager_alias)!"") startTime=startTime endTime=endTime>
<@r.chart file=chartThroughput!""/>
<@r.chart file=chartMsgIn!""/>
<@r.chart file=chartMsgOut!""/>
</@r.page>
