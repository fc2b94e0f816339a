<#-- An approved version of a channel (ChannelConfigAttributesAction): channelAttributeForm with its cat_ and prev_cat_
     values (this version and the values the previous one had where they differ), configObject, qmanagers to deploy
     to, hours, minutes. Deploys through ProcessChannelConfigAttributesAction. -->
<#import "/layout.ftl" as l>
<#import "attributes.ftl" as a>
<#global f = channelAttributeForm.map>
<@l.page title=a.title("Channel")>
<p><a href="displayConfigChangeLog.do">Configuration changes</a></p>
<@a.table current="This version" previous="Previous version"/>
<@a.deploy action="/processChannelConfigAttributes"/>
</@l.page>
