<#-- Broker statistics subscriptions (DisplaySubscriptionsAction; page after new and the bulk changes): subscriptions
     (StatSubscriptionTO: subscription with its subscriptionObject, destinationName the MQTT topic), brokers with their
     execution groups and flows, subscriptionMap (type_objectId to subscription), BROKER_TYPE, EXEC_GROUP_TYPE, FLOW_TYPE.
     With subscription_object_id (and subscription_object_tp, wmbi_broker_id) the action prepares a new subscription:
     subscriptionTO, broker, execGroup, flow; its form posts statsSubscriptionForm to ProcessNewStatsSubscriptionAction.
     The bulk forms post a comma-separated wmbi_stats_subscription_ids and enable, disable or delete
     (ProcessChangeStatsSubscriptionsAction). -->
<#import "/layout.ftl" as l>
<#assign q = JspTaglibs["/WEB-INF/tlds/qflex.tld"]>
<#assign kinds = {BROKER_TYPE?c: "Broker", EXEC_GROUP_TYPE?c: "Execution group", FLOW_TYPE?c: "Flow"}>
<#macro buttons><@q.submit property="enable" value="Enable"/> <@q.submit property="disable" value="Disable"/> <@q.submit property="delete" value="Delete"/></#macro>
<#macro yesNo value><#if (value!"") == "Y">yes<#else>no</#if></#macro>
<#-- An object of the tree: its subscription, or a link that prepares one. -->
<#macro object type id broker>
<#assign s = subscriptionMap[type?c + "_" + id?c]!"">
<#if s?has_content && s.wmbi_stats_subscription_id??>subscribed (<#if (s.status!0) == 1>started<#else>stopped</#if>)<#else><a href="displaySubscriptions.do?wmbi_broker_id=${broker?c}&amp;subscription_object_tp=${type?c}&amp;subscription_object_id=${id?c}">subscribe</a></#if>
</#macro>
<@l.page title="Broker statistics subscriptions">
<#if subscriptions?has_content>
<table border="1">
<tr><th>Subscribed to</th><th>Kind</th><th>Topic</th><th>Nodes</th><th>Threads</th><th>Status</th><th></th></tr>
<#list subscriptions as t><#assign s = t.subscription>
<tr><td>${(s.subscriptionObject.broker_alias)!(s.subscriptionObject.exec_group_nm)!(s.subscriptionObject.flow_nm)!}</td>
<td>${kinds[s.subscription_object_tp?c]!}</td><td>${t.destinationName!}</td><td><@yesNo s.node_level/></td><td><@yesNo s.thread_level/></td>
<td><#if (s.status!0) == 1>started<#else>stopped</#if></td>
<td><@q.form action="/processChangeStatsSubscriptions"><input type="hidden" name="wmbi_stats_subscription_ids" value="${s.wmbi_stats_subscription_id?c}"><@buttons/></@q.form></td></tr>
</#list>
</table>
<@q.form action="/processChangeStatsSubscriptions">
<input type="hidden" name="wmbi_stats_subscription_ids" value="<#list subscriptions as t>${t.subscription.wmbi_stats_subscription_id?c}<#sep>,</#list>">
<p>All subscriptions: <@buttons/></p>
</@q.form>
<#else>
<p>No subscriptions.</p>
</#if>
<#if subscriptionTO??><#assign n = subscriptionTO.subscription>
<h2>New subscription</h2>
<p>${kinds[n.subscription_object_tp?c]!}
<#if broker??>${broker.broker_alias!}</#if><#if execGroup??> / ${execGroup.exec_group_nm!}</#if><#if flow??> / ${flow.flow_nm!}</#if>,
topic ${subscriptionTO.destinationName!}</p>
<@q.form action="/processNewStatsSubscription">
<input type="hidden" name="wmbi_broker_id" value="${n.wmbi_broker_id?c}">
<input type="hidden" name="subscription_object_tp" value="${n.subscription_object_tp?c}">
<input type="hidden" name="subscription_object_id" value="${n.subscription_object_id?c}">
<p><label><input type="checkbox" name="node_level" value="Y"> node and terminal statistics</label>
<label><input type="checkbox" name="thread_level" value="Y"> thread statistics</label></p>
<p>A new subscription is stopped until it is enabled. <@q.submit value="Add"/></p>
</@q.form>
</#if>
<h2>Brokers</h2>
<#if brokers?has_content>
<ul>
<#list brokers as b>
<li>Broker <a href="broker.do?wmbi_broker_id=${b.wmbi_broker_id?c}">${b.broker_alias!}</a> <@object BROKER_TYPE b.wmbi_broker_id b.wmbi_broker_id/>
<ul><#list b.execGroups![] as g>
<li>Execution group ${g.exec_group_nm!} <@object EXEC_GROUP_TYPE g.wmbi_exec_group_id b.wmbi_broker_id/>
<ul><#list g.flows![] as f><li>Flow ${f.flow_nm!} <@object FLOW_TYPE f.wmbi_flow_id b.wmbi_broker_id/></li></#list></ul></li>
</#list></ul></li>
</#list>
</ul>
<#else>
<p>No brokers: <a href="displayBrokers.do">add one</a>.</p>
</#if>
</@l.page>
