<#-- Queue statistics report of a queue manager (QmanagerStatsReportAction; input of ProcessQmReportAction and
     failure page of ProcessQueueStatsComparisonReportAction): qmanagers, selectedQueues (the enabled queues of the
     chosen queue manager), reports, reportType, days, hours, minutes; qmStatReportForm holds qmanager_id and
     report_type_id. The form posts to ProcessQmReportAction (queue_ids, -1 for all). -->
<#import "/layout.ftl" as l>
<#import "report.ftl" as r>
<#assign f = qmStatReportForm.map>
<#-- With none chosen, the action shows the first queue manager. -->
<#assign qm = (f.qmanager_id?c)!((qmanagers[0].qmanager_id?c)!"")>
<@l.page title="Queue manager report">
<p><a href="qmanagersStatsReport.do">All queue managers</a></p>
<#if qmanagers?has_content>
<form method="get" action="qmanagerStatsReport.do">
<p>Queue manager <select name="qmanager_id"><#list qmanagers as m><option value="${m.qmanager_id?c}"<#if m.qmanager_id?c == qm> selected</#if>>${m.qmanager_alias!}</option></#list></select>
<input type="submit" value="Show queues"> <a href="qmanagerChannelStatsReport.do?qmanager_id=${qm}">channels</a></p>
</form>
<form method="post" action="processQmReport.do">
<input type="hidden" name="qmanager_id" value="${qm}">
<p>Queues <select name="queue_ids" multiple size="8"><option value="-1" selected>all</option><#list selectedQueues![] as q><option value="${q.queue_id?c}">${q.queue_nm}</option></#list></select></p>
<@r.window/>
<p><input type="submit" value="Report"></p>
<@r.save typeId=(f.report_type_id?c)/>
</form>
<#else>
<p>No queue managers.</p>
</#if>
<@r.saved/>
</@l.page>
