<#-- Statistics report of applications (ApplicationsStatsReportAction; input of ProcessAppsReportAction and failure
     page of ProcessAppStatsComparisonReportAction): applications, reports, reportType, days, hours, minutes;
     appStatReportForm holds report_type_id. The form posts to ProcessAppsReportAction (application_ids, -1 for
     all). -->
<#import "/layout.ftl" as l>
<#import "report.ftl" as r>
<@l.page title="Applications report">
<p><a href="qmanagersStatsReport.do">Queue managers</a> | <a href="displayApplications.do">Applications</a></p>
<form method="post" action="processAppsReport.do">
<p>Applications <select name="application_ids" multiple size="8"><option value="-1" selected>all</option><#list applications![] as a><option value="${a.application_id?c}">${a.application_nm!}</option></#list></select></p>
<@r.window/>
<p><input type="submit" value="Report"></p>
<@r.save typeId=(appStatReportForm.map.report_type_id?c)/>
</form>
<@r.saved/>
</@l.page>
