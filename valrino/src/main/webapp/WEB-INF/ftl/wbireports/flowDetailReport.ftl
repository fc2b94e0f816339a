<#-- Detail report of a flow (ProcessFlowDetailHtmlReportAction): flow, flowStats (its thread statistics), flowDataset
     (CPU time or input kilobytes over time), chartLabel, yAxisLabel, reportType, start_dt, end_dt. -->
<#import "/layout.ftl" as l>
<#import "/reports/report.ftl" as r>
<@l.page title="${chartLabel} ${(flow.flow_nm)!}">
<@r.period/>
<p><a href="processFlowDetailPdfReport.do?wmbi_flow_id=${(flow.wmbi_flow_id?c)!}&amp;report_type_id=${(reportType.id)!}&amp;${r.query()}">PDF</a></p>
<p>${flowStats?size} statistics records.</p>
<@r.xyTable ds=flowDataset title=yAxisLabel/>
</@l.page>
