<#-- One topic (TopicAction): topic. -->
<#import "/layout.ftl" as l>
<@l.page title="Topic ${(topic.topic_nm)!}">
<table border="1">
<tr><th>Topic</th><td>${topic.topic_nm}</td></tr>
<tr><th>Queue manager</th><td><a href="displayTopics.do?qmanager_id=${topic.qmanager_id?c}">${(topic.qmanager.qmanager_alias)!topic.qmanager_id}</a></td></tr>
<tr><th>Status</th><td>${topic.statusType!}</td></tr>
<tr><th>Changed</th><td><#if topic.modified_tm??>${to_datetime(topic.modified_tm)} by ${topic.modified_by!}</#if></td></tr>
</table>
</@l.page>
