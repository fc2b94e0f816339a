<#-- Configuration change log (DisplayConfigChangeLogAction; page after approve, reject and deploy): qmanagers, each a
     QmanagerChangeableObject with its latest approved change, its unapproved changes (configObjectChanges) and its
     queues and channels, each with its latest approved change and its changes. An approved change links to the
     attributes of that version, an unapproved one to the review of that change. -->
<#import "/layout.ftl" as l>
<#macro change c kind>
<#if (c.status!0) == 2><a href="${kind}ConfigAttributes.do?config_object_change_id=${c.config_object_change_id?c}">${c.change_nm}</a>
<#else><a href="${kind}UnsyncConfigAttributes.do?config_object_change_id=${c.config_object_change_id?c}">${c.change_nm}</a> (not approved)</#if>
${c.changed_tm?number_to_datetime?string("yyyy-MM-dd HH:mm:ss")}<#if c.user_id?has_content> by ${c.user_id}</#if><br>
</#macro>
<#macro objects list kind label>
<#list list as o><#if o.latestConfigObjectChange?? || o.configObjectChanges?has_content>
<tr><td>${label}</td><td><#if kind == "queue">${o.object.queue_nm}<#else>${o.object.channel_nm}</#if></td>
<td><#if o.latestConfigObjectChange??><@change c=o.latestConfigObjectChange kind=kind/></#if></td>
<td><#list o.configObjectChanges as c><#if (c.status!0) == 1><@change c=c kind=kind/></#if></#list></td></tr>
</#if></#list>
</#macro>
<@l.page title="Configuration changes">
<#list qmanagers![] as m>
<h2>${m.object.qmanager_alias!}</h2>
<table border="1">
<tr><th>Object</th><th>Name</th><th>Approved version</th><th>Changes to review</th></tr>
<tr><td>Queue manager</td><td>${m.object.qmanager_nm!}</td>
<td><#if m.latestConfigObjectChange??><@change c=m.latestConfigObjectChange kind="qmanager"/></#if></td>
<td><#list m.configObjectChanges![] as c><@change c=c kind="qmanager"/></#list></td></tr>
<@objects list=m.queues![] kind="queue" label="Queue"/>
<@objects list=m.channels![] kind="channel" label="Channel"/>
</table>
</#list>
</@l.page>
