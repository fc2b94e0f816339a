<#-- Flow CPU time by broker (FlowCpuTimeByBrokerReportAction; input of ProcessFlowCpuTimeSummaryByBrokerReportAction). -->
<#import "flowReport.ftl" as w>
<@w.form title="Flow CPU time by broker" action="processFlowCpuTimeSummaryByBrokerReport"/>
