<#-- New Graylog statistics consumer (NewGraylogStatConsumerAction: consumer, consumerTypes, appenderTypes, compressionMethods); posts to
     ProcessNewGraylogStatConsumerAction. -->
<#import "/layout.ftl" as l>
<#import "consumerFields.ftl" as c>
<#assign q = JspTaglibs["/WEB-INF/tlds/qflex.tld"]>
<@l.page title="New Graylog statistics consumer">
<p><a href="displayStatisticConsumers.do">Statistics consumers</a> | Other kinds: <@c.kinds/></p>
<@q.form action="/processNewGraylogStatConsumer">
<table>
<@c.graylog {}/>
</table>
<p><@q.submit value="Add"/></p>
</@q.form>
</@l.page>
