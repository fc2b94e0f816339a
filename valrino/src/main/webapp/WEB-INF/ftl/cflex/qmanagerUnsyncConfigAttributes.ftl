<#-- A change of a queue manager to review (QmanagerUnsyncConfigAttributesAction): qmanagerAttributeForm with its cat_ values (the
     approved version) and prev_cat_ values (this change), configObject. Approves or rejects through
     ProcessQmanagerConfigAttributesAction. -->
<#import "/layout.ftl" as l>
<#import "attributes.ftl" as a>
<#global f = qmanagerAttributeForm.map>
<@l.page title=a.title("Queue manager")>
<p><a href="displayConfigChangeLog.do">Configuration changes</a></p>
<@a.table current="Approved" previous="Changed to"/>
<@a.review action="/processQmanagerConfigAttributes"/>
</@l.page>
