<#-- Topics of a queue manager (DisplayTopicsAction): topics, qmanager. -->
<#import "/layout.ftl" as l>
<@l.page title="Topics of ${(qmanager.qmanager_alias)!}">
<p><a href="displayQmanagers.do">Queue managers</a> | <a href="displayQueues.do?qmanager_id=${(qmanager.qmanager_id?c)!}">queues</a></p>
<#if topics?has_content>
<table border="1">
<tr><th>Topic</th><th>Status</th></tr>
<#list topics as t>
<tr><td><a href="topic.do?topic_id=${t.topic_id?c}">${t.topic_nm}</a></td><td>${t.statusType!}</td></tr>
</#list>
</table>
<#else>
<p>No topics.</p>
</#if>
</@l.page>
