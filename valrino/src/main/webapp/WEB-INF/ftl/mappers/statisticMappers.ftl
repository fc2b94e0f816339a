<#-- The mappers of one statistics consumer (DisplayStatisticMappersAction; page after new, update, delete):
     statisticsMappers, consumer_id. -->
<#import "/layout.ftl" as l>
<@l.page title="Statistics mappers">
<p><a href="statisticConsumer.do?consumer_id=${consumer_id?c}">Consumer</a> | <a href="displayStatisticConsumers.do">Statistics consumers</a> |
<a href="createStatMapper.do?consumer_id=${consumer_id?c}">New mapper</a></p>
<#if statisticsMappers?has_content>
<table border="1">
<tr><th>Statistics</th><th>Status</th><th></th></tr>
<#list statisticsMappers as m>
<tr><td>${m.stat_type!}</td><td><#if (m.status!0) == 1>enabled<#else>disabled</#if></td>
<td><a href="updateStatMapper.do?mapper_id=${m.mapper_id?c}">edit</a> <a href="processDeleteStatMapper.do?mapper_id=${m.mapper_id?c}">delete</a></td></tr>
</#list>
</table>
<#else>
<p>No mappers: this consumer sends nothing.</p>
</#if>
</@l.page>
