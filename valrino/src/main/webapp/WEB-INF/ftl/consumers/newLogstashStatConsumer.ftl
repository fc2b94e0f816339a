<#-- New Logstash statistics consumer (NewLogstashStatConsumerAction: consumer, consumerTypes, appenderTypes); posts to
     ProcessNewLogstashStatConsumerAction. -->
<#import "/layout.ftl" as l>
<#import "consumerFields.ftl" as c>
<#assign q = JspTaglibs["/WEB-INF/tlds/qflex.tld"]>
<@l.page title="New Logstash statistics consumer">
<p><a href="displayStatisticConsumers.do">Statistics consumers</a> | Other kinds: <@c.kinds/></p>
<@q.form action="/processNewLogstashStatConsumer">
<table>
<@c.logstash {}/>
</table>
<p><@q.submit value="Add"/></p>
</@q.form>
</@l.page>
