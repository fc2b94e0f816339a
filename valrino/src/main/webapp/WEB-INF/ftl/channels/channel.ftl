<#-- One channel (ChannelAction): channel, channelTypeMap; the form updates it (ProcessUpdateChannelAction). -->
<#import "/layout.ftl" as l>
<#assign q = JspTaglibs["/WEB-INF/tlds/qflex.tld"]>
<@l.page title="Channel ${(channel.channel_nm)!}">
<p><a href="displayChannels.do?qmanager_id=${channel.qmanager_id?c}">Channels</a></p>
<@q.form action="/processUpdateChannel">
<input type="hidden" name="channel_id" value="${channel.channel_id?c}">
<input type="hidden" name="qmanager_id" value="${channel.qmanager_id?c}">
<p>Name <input type="text" name="channel_nm" value="${channel.channel_nm}">
Type <select name="channel_tp"><#list channelTypeMap?keys?sort as k><option value="${k}"<#if k == (channel.channel_tp!0)?c> selected</#if>>${channelTypeMap[k]}</option></#list></select>
Status <select name="status"><option value="0"<#if (channel.status!0) == 0> selected</#if>>enabled</option><option value="1"<#if (channel.status!0) == 1> selected</#if>>disabled</option></select></p>
<p><#if channel.modified_tm??>Changed ${to_datetime(channel.modified_tm)} by ${channel.modified_by!}</#if></p>
<p><@q.submit value="Update"/></p>
</@q.form>
</@l.page>
