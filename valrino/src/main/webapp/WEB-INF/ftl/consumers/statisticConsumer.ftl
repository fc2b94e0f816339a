<#-- One statistics consumer (StatisticConsumerAction): consumer, and statConsumerForm filled from it and its
     settings. -->
<#import "/layout.ftl" as l>
<#assign f = statConsumerForm.map>
<#assign settings = {
  "LOG": ["maxFileSizeMb", "totalSizeCapMb", "maxHistory"],
  "LOGSTASH": ["appenderType", "host", "port", "query", "useTls", "connectTimeout", "reconnectDelay", "writeTimeout", "writeBufferSize"],
  "GRAYLOG": ["appenderType", "host", "port", "compressionMethod", "maxChunkSize", "connectTimeout", "reconnectInterval", "maxRetries",
              "retryDelay", "poolSize", "poolMaxWaitTime"]}>
<#assign edit = {"LOG": "updateLogStatConsumer.do", "LOGSTASH": "updateLogstashStatConsumer.do", "GRAYLOG": "updateGraylogStatConsumer.do"}>
<@l.page title="Statistics consumer ${consumer.name!}">
<p><a href="displayStatisticConsumers.do">Statistics consumers</a> |
<a href="${edit[consumer.cons_type]!}?consumer_id=${consumer.consumer_id?c}">Edit</a> |
<a href="displayStatisticMappers.do?consumer_id=${consumer.consumer_id?c}">Mappers</a> |
<a href="processDeleteStatConsumer.do?consumer_id=${consumer.consumer_id?c}">Delete</a></p>
<table border="1">
<tr><th>Kind</th><td>${consumer.cons_type!}</td></tr>
<tr><th>Description</th><td>${f.description!}</td></tr>
<tr><th>Logback pattern</th><td>${f.pattern!}</td></tr>
<tr><th>Status</th><td><#if (f.status!0) == 1>started<#else>stopped</#if></td></tr>
<#list settings[consumer.cons_type]![] as s>
<tr><th>${s}</th><td><#if f[s]??><#if f[s]?is_string>${f[s]}<#else>${f[s]?c}</#if></#if></td></tr>
</#list>
<tr><th>Changed</th><td><#if consumer.modified_tm??>${to_datetime(consumer.modified_tm)} by ${consumer.modified_by!}</#if></td></tr>
</table>
</@l.page>
