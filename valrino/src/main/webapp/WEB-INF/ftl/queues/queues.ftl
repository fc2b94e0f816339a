<#-- Queues of a queue manager (DisplayQueuesAction): queues, qmanager, unmonitoredQueueIds, queueTypeMap. -->
<#import "/layout.ftl" as l>
<@l.page title="Queues of ${(qmanager.qmanager_alias)!}">
<p><a href="displayQmanagers.do">Queue managers</a> | <a href="displayChannels.do?qmanager_id=${(qmanager.qmanager_id?c)!}">channels</a> |
<a href="displayTopics.do?qmanager_id=${(qmanager.qmanager_id?c)!}">topics</a></p>
<#if queues?has_content>
<table border="1">
<tr><th>Queue</th><th>Type</th><th>Monitored</th></tr>
<#list queues as q>
<tr><td>${q.queue_nm}</td><td>${queueTypeMap[(q.queue_tp!0)?c]!q.queue_tp!}</td>
<td><#if unmonitoredQueueIds?seq_contains(q.queue_id)>no<#else>yes</#if></td></tr>
</#list>
</table>
<#else>
<p>No queues.</p>
</#if>
</@l.page>
