<#ftl output_format="XML">
<#-- Message flow report, CPU time or data volume (WmbiFlowCpuReportDataSource,
     WmbiFlowDataReportDataSource, FlowDetailReportTO). -->
<#import "layout.ftl" as r>
<@r.page title=("Message flow " + (flow.flow_nm)!"") startTime=startTime endTime=endTime>
<@r.chart file=chartFlowData!""/>
</@r.page>
