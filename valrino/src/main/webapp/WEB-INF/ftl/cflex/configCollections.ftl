<#-- Configuration collection policies (DisplayConfigCollectionsAction; page after new, update and the bulk changes):
     qmanagers (each with its configCollectionPolicy), availableQmanagers (without one), interval_types, intervals.
     The bulk forms post a comma-separated config_collection_policy_ids and enable, disable or delete
     (ProcessChangeConfigCollectionsAction); the new forms post configCollectionForm (ProcessNewConfigCollectionAction,
     ProcessNewConfigCollectionForAllQmanagersAction). -->
<#import "/layout.ftl" as l>
<#import "configCollectionFields.ftl" as c>
<#assign q = JspTaglibs["/WEB-INF/tlds/qflex.tld"]>
<#macro buttons><@q.submit property="enable" value="Enable"/> <@q.submit property="disable" value="Disable"/> <@q.submit property="delete" value="Delete"/></#macro>
<@l.page title="Configuration collections">
<#if qmanagers?has_content>
<table border="1">
<tr><th>Queue manager</th><th>Every</th><th>Queues</th><th>Channels</th><th>Status</th><th></th></tr>
<#list qmanagers as m><#assign p = m.configCollectionPolicy>
<tr><td>${m.qmanager_alias!}</td><td>${p.interval_val!} ${msgResources.getMessage(p.intervalType.description)}</td>
<td>${p.queue_filter!}</td><td>${p.channel_filter!}</td><td><#if (p.status!0) == 1>running<#else>stopped</#if></td>
<td><a href="configCollection.do?config_collection_policy_id=${p.config_collection_policy_id?c}">edit</a>
<@q.form action="/processChangeConfigCollections"><input type="hidden" name="config_collection_policy_ids" value="${p.config_collection_policy_id?c}"><@buttons/></@q.form></td></tr>
</#list>
</table>
<@q.form action="/processChangeConfigCollections">
<input type="hidden" name="config_collection_policy_ids" value="<#list qmanagers as m>${m.configCollectionPolicy.config_collection_policy_id?c}<#sep>,</#list>">
<p>All collections: <@buttons/></p>
</@q.form>
<#else>
<p>No configuration collections.</p>
</#if>
<#if availableQmanagers?has_content>
<h2>New collection</h2>
<@q.form action="/processNewConfigCollection">
<p>Queue manager <select name="qmanager_id"><#list availableQmanagers as m><option value="${m.qmanager_id?c}">${m.qmanager_alias!}</option></#list></select></p>
<@c.fields/>
<p><@q.submit value="Add"/></p>
</@q.form>
</#if>
<#if qmanagers?has_content || availableQmanagers?has_content>
<h2>One collection for all queue managers</h2>
<p>Replaces the collection of every queue manager.</p>
<@q.form action="/processNewConfigCollectionForAllQmanagers">
<@c.fields/>
<p><@q.submit value="Save for all"/></p>
</@q.form>
</#if>
</@l.page>
