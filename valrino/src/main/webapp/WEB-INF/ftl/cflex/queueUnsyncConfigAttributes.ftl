<#-- A change of a queue to review (QueueUnsyncConfigAttributesAction): queueAttributeForm with its cat_ values (the
     approved version) and prev_cat_ values (this change), configObject. Approves or rejects through
     ProcessQueueConfigAttributesAction. -->
<#import "/layout.ftl" as l>
<#import "attributes.ftl" as a>
<#global f = queueAttributeForm.map>
<@l.page title=a.title("Queue")>
<p><a href="displayConfigChangeLog.do">Configuration changes</a></p>
<@a.table current="Approved" previous="Changed to"/>
<@a.review action="/processQueueConfigAttributes"/>
</@l.page>
