<#-- Shared parts of the flow summary reports (import "flowReport.ftl" as w). -->
<#import "/layout.ftl" as l>
<#import "/reports/report.ftl" as r>

<#-- The form of a flow summary by broker (FlowCpuTimeByBrokerReportAction, FlowDataVolumeByBrokerReportAction): brokers,
     days, hours, minutes, reports, reportType; flowStatsReportForm holds report_type_id. It posts wmbi_broker_id and
     the window to the Process action of the kind. -->
<#macro form title action>
<#local f = flowStatsReportForm.map>
<@l.page title=title>
<p><a href="flowCpuTimeByBrokerReport.do">Flow CPU time</a> | <a href="flowDataVolumeByBrokerReport.do">Flow data volume</a> |
<a href="nodeCpuStatsByFlowReport.do">Node CPU time</a></p>
<#if brokers?has_content>
<form method="post" action="${action}.do">
<p>Broker <select name="wmbi_broker_id"><#list brokers as b><option value="${b.wmbi_broker_id?c}">${b.broker_alias!}</option></#list></select></p>
<@r.window/>
<p><input type="submit" value="Report"></p>
<@r.save typeId=(f.report_type_id?c)/>
</form>
<#else>
<p>No brokers.</p>
</#if>
<@saved/>
</@l.page>
</#macro>

<#-- The saved reports of the kind (reports, reportType) as in /reports/report.ftl; a link runs one again with its
     report type, which the Process actions read from the form. -->
<#macro saved>
<h2>Saved ${msgResources.getMessage(reportType.description)?lower_case}s</h2>
<#if reports?has_content>
<ul>
<#list reports as s>
<li><a href="${s.action?remove_beginning("/")}.do?report_name=${s.name?url}&amp;report_type_id=${s.report_type_id?c}${s.query_string}">${s.name}</a>
(<a href="processDeleteReports.do?report_type_id=${s.report_type_id?c}&amp;report_ids=${s.report_id?c}">delete</a>)</li>
</#list>
</ul>
<#else>
<p>None.</p>
</#if>
</#macro>

<#-- The result of a flow summary by broker: broker, flowStatsSummary (one bean per flow, totals), start_dt, end_dt;
     each flow links to its detail report of the kind (report type 3 CPU time, 4 data volume). -->
<#macro summary title typeId again>
<@l.page title="${title} ${(broker.broker_alias)!}">
<@r.period/>
<p><a href="${again}.do">New report</a></p>
<#assign s = flowStatsSummary>
<#if s.beans?has_content>
<table border="1">
<tr><th>Flow</th><th>Execution group</th><th>CPU time</th><th>Input messages</th><th>Input bytes</th></tr>
<#list s.beans as b>
<tr><td><a href="processFlowDetailHtmlReport.do?wmbi_flow_id=${b.wmbi_flow_id?c}&amp;report_type_id=${typeId}&amp;${r.query()}">${b.flow_nm!}</a></td><#rt>
<td>${b.exec_group_nm!}</td><td>${b.total_cpu_time?c}</td><td>${b.total_input_messages?c}</td><td>${b.total_size_of_input_messages?c}</td></tr>
</#list>
<tr><th>Total</th><th></th><th>${s.total_cpu_time_total?c}</th><th>${s.total_input_messages_total?c}</th><th>${s.total_size_of_input_messages_total?c}</th></tr>
</table>
<#else>
<p>No statistics.</p>
</#if>
</@l.page>
</#macro>
