<#-- Detail report of a node as chart data (ProcessNodeDetailHtmlReportAction): node, nodeStats, nodeCpuTimeDataset
     (for the node CPU report, the default), start_dt, end_dt. -->
<#import "/layout.ftl" as l>
<#import "/reports/report.ftl" as r>
<@l.page title="Node report ${(node.node_nm)!}">
<@r.period/>
<p><a href="processNodeDetailPdfReport.do?wmbi_node_id=${(node.wmbi_node_id?c)!}&amp;${r.query()}">PDF</a></p>
<p>${nodeStats?size} statistics records.</p>
<#if nodeCpuTimeDataset??><@r.xyTable ds=nodeCpuTimeDataset title="CPU time"/></#if>
</@l.page>
