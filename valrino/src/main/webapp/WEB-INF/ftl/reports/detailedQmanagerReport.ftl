<#-- Detailed report of a queue manager (ProcessDetailedQmanagerHtmlReportAction): qmanager, qstats, idleness, the
     time series qmanagerThroughputDataset, qmanagerMsgInDataset, qmanagerMsgOutDataset, start_dt, end_dt. -->
<#import "/layout.ftl" as l>
<#import "report.ftl" as r>
<@l.page title="Queue manager report ${(qmanager.qmanager_alias)!}">
<@r.period/>
<p><a href="processDetailedQmanagerPdfReport.do?qmanager_id=${(qmanager.qmanager_id?c)!}&amp;${r.query()}">PDF</a></p>
<p>${qstats?size} statistics records, ${idleness?size} idle periods.</p>
<@r.xyTable ds=qmanagerThroughputDataset title="Throughput"/>
<@r.xyTable ds=qmanagerMsgInDataset title="Messages in"/>
<@r.xyTable ds=qmanagerMsgOutDataset title="Messages out"/>
</@l.page>
