<#-- Edit a Logstash statistics consumer (UpdateLogstashStatConsumerAction: consumer, logstashStatConsumerForm filled from it and its
     settings, appenderTypes); posts to ProcessUpdateLogstashStatConsumerAction, which starts or stops it. -->
<#import "/layout.ftl" as l>
<#import "consumerFields.ftl" as c>
<#assign q = JspTaglibs["/WEB-INF/tlds/qflex.tld"]>
<#assign f = logstashStatConsumerForm.map>
<@l.page title="Logstash statistics consumer ${f.name!}">
<p><a href="displayStatisticConsumers.do">Statistics consumers</a> | <a href="statisticConsumer.do?consumer_id=${consumer.consumer_id?c}">View</a></p>
<@q.form action="/processUpdateLogstashStatConsumer">
<input type="hidden" name="consumer_id" value="${consumer.consumer_id?c}">
<table>
<@c.logstash f/>
</table>
<p><@q.submit value="Save"/></p>
</@q.form>
</@l.page>
