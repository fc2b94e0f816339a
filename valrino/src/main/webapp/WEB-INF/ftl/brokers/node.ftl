<#-- A flow node (NodeAction): node with its flow and its terminals. -->
<#import "/layout.ftl" as l>
<#import "topology.ftl" as t>
<@l.page title="Node ${node.node_nm!}">
<p>Type ${node.node_tp!}, flow <a href="flow.do?wmbi_flow_id=${node.wmbi_flow_id?c}">${(node.flow.flow_nm)!}</a></p>
<p><a href="processNodeDetailReport.do?wmbi_node_id=${node.wmbi_node_id?c}&amp;${t.lastHour}">CPU time of the last hour</a></p>
<#if node.terminals?has_content><@t.terminals list=node.terminals/><#else><p>No terminals.</p></#if>
</@l.page>
