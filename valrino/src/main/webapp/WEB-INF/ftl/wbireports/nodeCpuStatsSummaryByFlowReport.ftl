<#-- Node CPU time of a flow (ProcessNodeCpuStatsSummaryByFlowReportAction): flow, nodeStatsSummary (one bean per node,
     totals), reportType, start_dt, end_dt. Each node links to its detail report. -->
<#import "/layout.ftl" as l>
<#import "/reports/report.ftl" as r>
<#assign w = r.query()>
<@l.page title="Node CPU time of flow ${(flow.flow_nm)!}">
<@r.period/>
<p><a href="nodeCpuStatsByFlowReport.do">New report</a> |
<a href="processNodeComparisonByFlowReport.do?wmbi_flow_id=${(flow.wmbi_flow_id?c)!}&amp;${w}">compare nodes</a> |
<a href="processFlowDetailHtmlReport.do?wmbi_flow_id=${(flow.wmbi_flow_id?c)!}&amp;report_type_id=3&amp;${w}">flow CPU time</a></p>
<#assign s = nodeStatsSummary>
<#if s.beans?has_content>
<table border="1">
<tr><th>Node</th><th>CPU time</th><th>Elapsed time</th><th>Invocations</th></tr>
<#list s.beans as b>
<tr><td><a href="processNodeDetailReport.do?wmbi_node_id=${b.wmbi_node_id?c}&amp;${w}">${b.node_nm!}</a></td><td>${b.total_cpu_time?c}</td><td>${b.total_elapsed_time?c}</td><td>${b.total_invocations?c}</td></tr>
</#list>
<tr><th>Total</th><th>${s.total_cpu_time_total?c}</th><th>${s.total_elapsed_time_total?c}</th><th>${s.total_invocations_total?c}</th></tr>
</table>
<#else>
<p>No statistics.</p>
</#if>
</@l.page>
