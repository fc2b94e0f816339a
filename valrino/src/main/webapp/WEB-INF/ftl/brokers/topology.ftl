<#-- Lists of a broker's topology (included by the broker pages): execution groups, flows, nodes, terminals, each with
     a link to its page and the flow and node reports of the last hour. -->
<#assign lastHour = "report_by_datetime=false&interval_days=0&interval_hours=1&interval_minutes=0">
<#macro groups list>
<#if list?has_content><ul>
<#list list as g><li>Execution group <a href="execGroup.do?wmbi_exec_group_id=${g.wmbi_exec_group_id?c}">${g.exec_group_nm!}</a>
<@flows list=g.flows![]/></li></#list>
</ul><#else><p>No execution groups.</p></#if>
</#macro>
<#macro flows list>
<#if list?has_content><ul>
<#list list as f><li>Flow <a href="flow.do?wmbi_flow_id=${f.wmbi_flow_id?c}">${f.flow_nm!}</a>
(<a href="processFlowDetailHtmlReport.do?wmbi_flow_id=${f.wmbi_flow_id?c}&amp;report_type_id=3&amp;${lastHour}">CPU time</a>,
<a href="processFlowDetailHtmlReport.do?wmbi_flow_id=${f.wmbi_flow_id?c}&amp;report_type_id=4&amp;${lastHour}">data volume</a>)
<@nodes list=f.nodes![]/></li></#list>
</ul></#if>
</#macro>
<#macro nodes list>
<#if list?has_content><ul>
<#list list as n><li>Node <a href="node.do?wmbi_node_id=${n.wmbi_node_id?c}">${n.node_nm!}</a> ${n.node_tp!}
(<a href="processNodeDetailReport.do?wmbi_node_id=${n.wmbi_node_id?c}&amp;${lastHour}">CPU time</a>)
<@terminals list=n.terminals![]/></li></#list>
</ul></#if>
</#macro>
<#macro terminals list>
<#if list?has_content><ul>
<#list list as t><li>Terminal <a href="terminal.do?wmbi_terminal_id=${t.wmbi_terminal_id?c}">${t.terminal_nm!}</a> ${t.terminal_tp!}</li></#list>
</ul></#if>
</#macro>
