<#-- A broker (BrokerAction; input page of ProcessUpdateBrokerAction): broker with its execution groups, their flows,
     nodes and terminals; brokerForm filled from the broker; mqtt_qos_list. The form posts brokerForm to
     ProcessUpdateBrokerAction. -->
<#import "/layout.ftl" as l>
<#import "brokerFields.ftl" as b>
<#import "topology.ftl" as t>
<#assign q = JspTaglibs["/WEB-INF/tlds/qflex.tld"]>
<#assign f = brokerForm.map>
<@l.page title="Broker ${f.broker_alias!}">
<p><a href="displayBrokers.do">All brokers</a> | <a href="displaySubscriptions.do">Statistics subscriptions</a></p>
<#if broker??>
<p>${broker.broker_nm!} version ${broker.broker_version!}, UUID ${broker.uuid!}</p>
<@t.groups list=broker.execGroups![]/>
</#if>
<h2>Update</h2>
<@q.form action="/processUpdateBroker">
<input type="hidden" name="wmbi_broker_id" value="${(f.wmbi_broker_id?c)!}">
<input type="hidden" name="uuid" value="${f.uuid!}">
<input type="hidden" name="broker_version" value="${f.broker_version!}">
<@b.fields b=f qos=mqtt_qos_list/>
<p><@q.submit value="Update"/></p>
</@q.form>
<p><a href="processDeleteBroker.do?wmbi_broker_id=${(f.wmbi_broker_id?c)!}">Delete</a></p>
</@l.page>
