<#-- Flow CPU time summary of a broker (ProcessFlowCpuTimeSummaryByBrokerReportAction). -->
<#import "flowReport.ftl" as w>
<@w.summary title="Flow CPU time of broker" typeId="3" again="flowCpuTimeByBrokerReport"/>
