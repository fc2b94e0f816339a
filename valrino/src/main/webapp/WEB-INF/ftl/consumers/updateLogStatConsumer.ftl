<#-- Edit a log file statistics consumer (UpdateLogStatConsumerAction: consumer, logStatConsumerForm filled from it and its
     settings); posts to ProcessUpdateLogStatConsumerAction, which starts or stops it. -->
<#import "/layout.ftl" as l>
<#import "consumerFields.ftl" as c>
<#assign q = JspTaglibs["/WEB-INF/tlds/qflex.tld"]>
<#assign f = logStatConsumerForm.map>
<@l.page title="Log file statistics consumer ${f.name!}">
<p><a href="displayStatisticConsumers.do">Statistics consumers</a> | <a href="statisticConsumer.do?consumer_id=${consumer.consumer_id?c}">View</a></p>
<@q.form action="/processUpdateLogStatConsumer">
<input type="hidden" name="consumer_id" value="${consumer.consumer_id?c}">
<table>
<@c.log f/>
</table>
<p><@q.submit value="Save"/></p>
</@q.form>
</@l.page>
