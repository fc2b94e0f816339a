<#-- Channels of a queue manager (DisplayChannelsAction; page after a new, update or delete): channels, qmanager,
     channelTypeMap. The form adds a channel defined on the queue manager (ProcessNewChannelAction, channelForm). -->
<#import "/layout.ftl" as l>
<#assign q = JspTaglibs["/WEB-INF/tlds/qflex.tld"]>
<@l.page title="Channels of ${(qmanager.qmanager_alias)!}">
<p><a href="displayQmanagers.do">Queue managers</a> | <a href="displayQueues.do?qmanager_id=${(qmanager.qmanager_id?c)!}">queues</a></p>
<#if channels?has_content>
<table border="1">
<tr><th>Channel</th><th>Type</th><th></th></tr>
<#list channels as c>
<tr><td><a href="channel.do?channel_id=${c.channel_id?c}">${c.channel_nm}</a></td><td>${channelTypeMap[(c.channel_tp!0)?c]!c.channel_tp!}</td>
<td><a href="processDeleteChannel.do?channel_id=${c.channel_id?c}">delete</a></td></tr>
</#list>
</table>
<#else>
<p>No channels.</p>
</#if>
<h2>Add a channel</h2>
<@q.form action="/processNewChannel">
<input type="hidden" name="qmanager_id" value="${(qmanager.qmanager_id?c)!}">
<input type="hidden" name="status" value="0">
<p>Name <input type="text" name="channel_nm">
Type <select name="channel_tp"><#list channelTypeMap?keys?sort as k><option value="${k}">${channelTypeMap[k]}</option></#list></select></p>
<p><@q.submit value="Add"/></p>
</@q.form>
</@l.page>
