<#-- New log file statistics consumer (NewLogStatConsumerAction: consumer, consumerTypes); posts to
     ProcessNewLogStatConsumerAction. -->
<#import "/layout.ftl" as l>
<#import "consumerFields.ftl" as c>
<#assign q = JspTaglibs["/WEB-INF/tlds/qflex.tld"]>
<@l.page title="New log file statistics consumer">
<p><a href="displayStatisticConsumers.do">Statistics consumers</a> | Other kinds: <@c.kinds/></p>
<@q.form action="/processNewLogStatConsumer">
<table>
<@c.log {}/>
</table>
<p><@q.submit value="Add"/></p>
</@q.form>
</@l.page>
