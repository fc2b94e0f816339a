<#ftl output_format="XML">
<#-- Message flow node report, CPU time (WmbiNodeCpuReportDataSource, NodeDetailReportTO). -->
<#import "layout.ftl" as r>
<@r.page title=("Node " + (node.node_nm)!"") startTime=startTime endTime=endTime>
<@r.chart file=chartNodeData!""/>
</@r.page>
