<#-- Edit a Graylog statistics consumer (UpdateGraylogStatConsumerAction: consumer, graylogStatConsumerForm filled from it and its
     settings, appenderTypes, compressionMethods); posts to ProcessUpdateGraylogStatConsumerAction, which starts or stops it. -->
<#import "/layout.ftl" as l>
<#import "consumerFields.ftl" as c>
<#assign q = JspTaglibs["/WEB-INF/tlds/qflex.tld"]>
<#assign f = graylogStatConsumerForm.map>
<@l.page title="Graylog statistics consumer ${f.name!}">
<p><a href="displayStatisticConsumers.do">Statistics consumers</a> | <a href="statisticConsumer.do?consumer_id=${consumer.consumer_id?c}">View</a></p>
<@q.form action="/processUpdateGraylogStatConsumer">
<input type="hidden" name="consumer_id" value="${consumer.consumer_id?c}">
<table>
<@c.graylog f/>
</table>
<p><@q.submit value="Save"/></p>
</@q.form>
</@l.page>
