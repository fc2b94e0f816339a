<#-- Nodes of a flow compared (ProcessNodeComparisonByFlowReportAction): flow, nodeStats (one bean per node), start_dt,
     end_dt. -->
<#import "/layout.ftl" as l>
<#import "/reports/report.ftl" as r>
<@l.page title="Nodes of flow ${(flow.flow_nm)!} compared">
<@r.period/>
<p><a href="nodeCpuStatsByFlowReport.do">New report</a></p>
<#if nodeStats?has_content>
<table border="1">
<tr><th>Node</th><th>CPU time</th><th>Elapsed time</th><th>Invocations</th></tr>
<#list nodeStats as b><tr><td>${b.node_nm!}</td><td>${b.total_cpu_time?c}</td><td>${b.total_elapsed_time?c}</td><td>${b.total_invocations?c}</td></tr></#list>
</table>
<#else>
<p>No statistics.</p>
</#if>
</@l.page>
