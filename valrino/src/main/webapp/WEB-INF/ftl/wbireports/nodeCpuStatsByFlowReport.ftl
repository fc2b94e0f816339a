<#-- Node CPU time by flow (NodeCpuStatsByFlowReportAction; input of ProcessNodeCpuStatsSummaryByFlowReportAction and
     ProcessNodeComparisonByFlowReportAction): brokers, execGroups, flows (of the chosen or first broker and execution
     group), days, hours, minutes, reports, reportType; nodeCpuReportForm holds wmbi_broker_id, wmbi_exec_group_id and
     report_type_id. The report form posts wmbi_flow_id and the window. -->
<#import "/layout.ftl" as l>
<#import "/reports/report.ftl" as r>
<#import "flowReport.ftl" as w>
<#assign f = nodeCpuReportForm.map>
<@l.page title="Node CPU time by flow">
<p><a href="flowCpuTimeByBrokerReport.do">Flow CPU time</a> | <a href="flowDataVolumeByBrokerReport.do">Flow data volume</a></p>
<#if brokers?has_content>
<form method="get" action="nodeCpuStatsByFlowReport.do">
<p>Broker <select name="wmbi_broker_id"><#list brokers as b><option value="${b.wmbi_broker_id?c}"<#if b.wmbi_broker_id?c == (f.wmbi_broker_id?c)!""> selected</#if>>${b.broker_alias!}</option></#list></select>
<input type="submit" value="Show execution groups"></p>
</form>
<#if execGroups?has_content>
<form method="get" action="nodeCpuStatsByFlowReport.do">
<input type="hidden" name="wmbi_broker_id" value="${(f.wmbi_broker_id?c)!}">
<p>Execution group <select name="wmbi_exec_group_id"><#list execGroups as g><option value="${g.wmbi_exec_group_id?c}"<#if g.wmbi_exec_group_id?c == (f.wmbi_exec_group_id?c)!""> selected</#if>>${g.exec_group_nm!}</option></#list></select>
<input type="submit" value="Show flows"></p>
</form>
</#if>
<#if flows?has_content>
<form method="post" action="processNodeCpuStatsSummaryByFlowReport.do">
<input type="hidden" name="wmbi_broker_id" value="${(f.wmbi_broker_id?c)!}"><input type="hidden" name="wmbi_exec_group_id" value="${(f.wmbi_exec_group_id?c)!}">
<p>Flow <select name="wmbi_flow_id"><#list flows as w><option value="${w.wmbi_flow_id?c}">${w.flow_nm!}</option></#list></select></p>
<@r.window/>
<p><input type="submit" value="Report"> <input type="submit" formaction="processNodeComparisonByFlowReport.do" value="Compare nodes"></p>
<@r.save typeId=(f.report_type_id?c)/>
</form>
<#else>
<p>No flows.</p>
</#if>
<#else>
<p>No brokers.</p>
</#if>
<@w.saved/>
</@l.page>
