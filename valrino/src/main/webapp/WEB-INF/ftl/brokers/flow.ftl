<#-- A message flow (FlowAction): flow with its execution group and its nodes and their terminals. -->
<#import "/layout.ftl" as l>
<#import "topology.ftl" as t>
<@l.page title="Flow ${flow.flow_nm!}">
<p>Execution group <a href="execGroup.do?wmbi_exec_group_id=${flow.wmbi_exec_group_id?c}">${(flow.execGroup.exec_group_nm)!}</a>, UUID ${flow.uuid!}</p>
<p>Reports of the last hour: <a href="processFlowDetailHtmlReport.do?wmbi_flow_id=${flow.wmbi_flow_id?c}&amp;report_type_id=3&amp;${t.lastHour}">CPU time</a> |
<a href="processFlowDetailHtmlReport.do?wmbi_flow_id=${flow.wmbi_flow_id?c}&amp;report_type_id=4&amp;${t.lastHour}">data volume</a> |
<a href="processNodeCpuStatsSummaryByFlowReport.do?wmbi_flow_id=${flow.wmbi_flow_id?c}&amp;${t.lastHour}">node CPU time</a></p>
<#if flow.nodes?has_content><@t.nodes list=flow.nodes/><#else><p>No nodes.</p></#if>
</@l.page>
