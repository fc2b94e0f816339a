<#-- Statistics report of all queue managers (QmanagersStatsReportAction; input of ProcessQmsReportAction and failure
     page of ProcessQmStatsComparisonReportAction): reports, reportType, days, hours, minutes; qmStatReportForm holds
     report_type_id. The form posts to ProcessQmsReportAction. -->
<#import "/layout.ftl" as l>
<#import "report.ftl" as r>
<@l.page title="Queue managers report">
<p><a href="qmanagerStatsReport.do">One queue manager</a> | <a href="qmanagerChannelStatsReport.do">Channels</a> |
<a href="applicationsStatsReport.do">Applications</a></p>
<form method="post" action="processQmsReport.do">
<@r.window/>
<p><input type="submit" value="Report"></p>
<@r.save typeId=(qmStatReportForm.map.report_type_id?c)/>
</form>
<@r.saved/>
</@l.page>
