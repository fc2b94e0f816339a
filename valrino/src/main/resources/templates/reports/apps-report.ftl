<#ftl output_format="XML">
<#-- Application report (AppsReportDataSource, ApplicationReportByTimeTO). -->
<#import "layout.ftl" as r>
<@r.page title=("Application " + (application.application_nm)!"") startTime=startTime endTime=endTime>
<@r.chart file=chartTotalThroughput!""/>
<@r.chart file=chartThroughput!""/>
<@r.chart file=chartMsgIn!""/>
<@r.chart file=chartMsgOut!""/>
</@r.page>
