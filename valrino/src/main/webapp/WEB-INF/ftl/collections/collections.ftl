<#-- Statistics collection policies (DisplayCollectionsAction; page after new, update, delete): qmanagers (each with
     its collectionPolicy), interval_types, intervals. The form at the end sets one policy for every queue manager
     (ProcessNewCollectionForAllQmanagersAction, collectionForm). -->
<#import "/layout.ftl" as l>
<#import "collectionFields.ftl" as c>
<#assign q = JspTaglibs["/WEB-INF/tlds/qflex.tld"]>
<@l.page title="Statistics collections">
<#if qmanagers?has_content>
<table border="1">
<tr><th>Queue manager</th><th>Every</th><th>Excluded queues</th><th>Excluded channels</th><th>Status</th><th></th></tr>
<#list qmanagers as m>
<tr><td>${m.qmanager_alias!}</td>
<#if m.collectionPolicy??><#assign p = m.collectionPolicy>
<td>${p.interval_val!} ${msgResources.getMessage(p.intervalType.description)}</td><td>${p.filter!}</td><td>${p.channel_filter!}</td>
<td><#if (p.status!0) == 1>running<#else>stopped</#if></td>
<td><a href="collection.do?collection_policy_id=${p.collection_policy_id?c}">edit</a>
<a href="processDeleteCollection.do?collection_policy_id=${p.collection_policy_id?c}">delete</a></td>
<#else>
<td colspan="4">not collected</td><td><a href="newCollection.do?qmanager_id=${m.qmanager_id?c}">new</a></td>
</#if></tr>
</#list>
</table>
<h2>One policy for all queue managers</h2>
<p>Replaces the policy of every queue manager.</p>
<@q.form action="/processNewCollectionForAllQmanagers">
<@c.fields/>
<p><@q.submit value="Save for all"/></p>
</@q.form>
<#else>
<p>No queue managers.</p>
</#if>
</@l.page>
