<#-- A change of a channel to review (ChannelUnsyncConfigAttributesAction): channelAttributeForm with its cat_ values (the
     approved version) and prev_cat_ values (this change), configObject. Approves or rejects through
     ProcessChannelConfigAttributesAction. -->
<#import "/layout.ftl" as l>
<#import "attributes.ftl" as a>
<#global f = channelAttributeForm.map>
<@l.page title=a.title("Channel")>
<p><a href="displayConfigChangeLog.do">Configuration changes</a></p>
<@a.table current="Approved" previous="Changed to"/>
<@a.review action="/processChannelConfigAttributes"/>
</@l.page>
