<#ftl output_format="XML">
<#-- Queue managers report (QmsReportDataSource, QmanagersReportByTimeTO). -->
<#import "layout.ftl" as r>
<@r.page title="Queue managers" startTime=startTime endTime=endTime>
<@r.chart file=chartThroughput!""/>
<@r.chart file=chartMsgIn!""/>
<@r.chart file=chartMsgOut!""/>
</@r.page>
