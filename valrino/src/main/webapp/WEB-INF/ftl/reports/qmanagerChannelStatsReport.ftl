<#-- Channel statistics report of a queue manager (QmanagerChannelStatsReportAction; input of
     ProcessQmChannelReportAction): qmanagers, selectedChannels (the enabled channels of the chosen queue manager),
     reports, reportType, days, hours, minutes; qmChannelStatReportForm holds qmanager_id and report_type_id. The form
     posts to ProcessQmChannelReportAction (channel_ids, -1 for all). -->
<#import "/layout.ftl" as l>
<#import "report.ftl" as r>
<#assign f = qmChannelStatReportForm.map>
<#-- With none chosen, the action shows the first queue manager. -->
<#assign qm = (f.qmanager_id?c)!((qmanagers[0].qmanager_id?c)!"")>
<@l.page title="Channel report">
<p><a href="qmanagersStatsReport.do">All queue managers</a></p>
<#if qmanagers?has_content>
<form method="get" action="qmanagerChannelStatsReport.do">
<p>Queue manager <select name="qmanager_id"><#list qmanagers as m><option value="${m.qmanager_id?c}"<#if m.qmanager_id?c == qm> selected</#if>>${m.qmanager_alias!}</option></#list></select>
<input type="submit" value="Show channels"> <a href="qmanagerStatsReport.do?qmanager_id=${qm}">queues</a></p>
</form>
<form method="post" action="processQmChannelReport.do">
<input type="hidden" name="qmanager_id" value="${qm}">
<p>Channels <select name="channel_ids" multiple size="8"><option value="-1" selected>all</option><#list selectedChannels![] as c><option value="${c.channel_id?c}">${c.channel_nm}</option></#list></select></p>
<@r.window/>
<p><input type="submit" value="Report"></p>
<@r.save typeId=(f.report_type_id?c)/>
</form>
<#else>
<p>No queue managers.</p>
</#if>
<@r.saved/>
</@l.page>
