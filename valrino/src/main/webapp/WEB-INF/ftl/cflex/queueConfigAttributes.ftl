<#-- An approved version of a queue (QueueConfigAttributesAction): queueAttributeForm with its cat_ and prev_cat_
     values (this version and the values the previous one had where they differ), configObject, qmanagers to deploy
     to, hours, minutes. Deploys through ProcessQueueConfigAttributesAction. -->
<#import "/layout.ftl" as l>
<#import "attributes.ftl" as a>
<#global f = queueAttributeForm.map>
<@l.page title=a.title("Queue")>
<p><a href="displayConfigChangeLog.do">Configuration changes</a></p>
<@a.table current="This version" previous="Previous version"/>
<@a.deploy action="/processQueueConfigAttributes"/>
</@l.page>
