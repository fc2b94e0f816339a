<#-- Flow data volume by broker (FlowDataVolumeByBrokerReportAction; input of
     ProcessFlowDataVolumeSummaryByBrokerReportAction). -->
<#import "flowReport.ftl" as w>
<@w.form title="Flow data volume by broker" action="processFlowDataVolumeSummaryByBrokerReport"/>
