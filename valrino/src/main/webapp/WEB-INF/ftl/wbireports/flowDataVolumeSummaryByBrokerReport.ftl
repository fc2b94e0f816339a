<#-- Flow data volume summary of a broker (ProcessFlowDataVolumeSummaryByBrokerReportAction). -->
<#import "flowReport.ftl" as w>
<@w.summary title="Flow data volume of broker" typeId="4" again="flowDataVolumeByBrokerReport"/>
