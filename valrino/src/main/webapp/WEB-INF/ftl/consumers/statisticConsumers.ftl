<#-- Statistics consumers of the company (DisplayStatisticConsumersAction; page after new, update, delete):
     statisticsConsumers, each with whether it runs and how many of its mappers are enabled. -->
<#import "/layout.ftl" as l>
<#assign edit = {"LOG": "updateLogStatConsumer.do", "LOGSTASH": "updateLogstashStatConsumer.do", "GRAYLOG": "updateGraylogStatConsumer.do"}>
<@l.page title="Statistics consumers">
<p>New consumer: <a href="newLogStatConsumer.do">Log file</a> | <a href="newLogstashStatConsumer.do">Logstash</a> |
<a href="newGraylogStatConsumer.do">Graylog</a></p>
<#if statisticsConsumers?has_content>
<table border="1">
<tr><th>Name</th><th>Kind</th><th>Description</th><th>Status</th><th>Running</th><th>Mappers enabled</th><th></th></tr>
<#list statisticsConsumers as s>
<tr><td><a href="statisticConsumer.do?consumer_id=${s.consumer_id?c}">${s.name!}</a></td><td>${s.cons_type!}</td><td>${s.description!}</td><#rt>
<td><#if s.status == 1>started<#else>stopped</#if></td><td><#if s.running>yes<#else>no</#if></td><#rt>
<td><a href="displayStatisticMappers.do?consumer_id=${s.consumer_id?c}">${s.enabledMappersCount} of ${s.mappersCount}</a></td><#rt>
<td><a href="${edit[s.cons_type]!}?consumer_id=${s.consumer_id?c}">edit</a> <a href="processDeleteStatConsumer.do?consumer_id=${s.consumer_id?c}">delete</a></td></tr>
</#list>
</table>
<#else>
<p>No statistics consumers.</p>
</#if>
</@l.page>
