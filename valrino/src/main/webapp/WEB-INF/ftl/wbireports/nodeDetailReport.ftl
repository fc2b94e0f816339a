<#-- Detail report of a node (ProcessNodeDetailReportAction): node, nodeStats, and for the node CPU report (the default)
     nodeDataset and chartProducerNode (chart image); start_dt, end_dt. -->
<#import "/layout.ftl" as l>
<#import "/reports/report.ftl" as r>
<#assign w = "wmbi_node_id=" + ((node.wmbi_node_id?c)!"") + "&" + r.query()>
<@l.page title="Node report ${(node.node_nm)!}">
<@r.period/>
<p><a href="processNodeDetailHtmlReport.do?${w}">chart data</a> | <a href="processNodeDetailPdfReport.do?${w}">PDF</a></p>
<@r.chart name=chartProducerNode!""/>
<@nodeTable/>
</@l.page>
<#macro nodeTable>
<#if nodeStats?has_content>
<table border="1">
<tr><th>From</th><th>To</th><th>CPU time</th><th>Elapsed time</th><th>Invocations</th></tr>
<#list nodeStats as s><tr><td>${to_datetime(s.snapshotStartTm)}</td><td>${to_datetime(s.snapshotEndTm)}</td><td>${s.cpuTm?c}</td><td>${s.elapsedTm?c}</td><td>${s.invocations?c}</td></tr></#list>
</table>
<#else>
<p>No statistics.</p>
</#if>
</#macro>
