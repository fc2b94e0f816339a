<#-- Queues to assign to an application (AssignApplicationDestinationsAction): app, qmanagers (each with the queues
     not yet assigned), destination_types, destination_purpose_types. Each form posts one queue as the comma lists
     ProcessAssignApplicationDestinationsAction reads (destination_ids, destination_type_ids,
     destination_purpose_type_ids, destination_nms); that mapping has no form bean, so the forms are plain. -->
<#import "/layout.ftl" as l>
<@l.page title="Assign queues to ${(app.application_nm)!}">
<p><a href="application.do?application_id=${(app.application_id?c)!}">Application</a></p>
<#list qmanagers as m>
<h2>${m.qmanager_alias!}</h2>
<table border="1">
<tr><th>Queue</th><th></th></tr>
<#list m.queues![] as queue>
<tr><td>${queue.queue_nm}</td><td><form method="post" action="processAssignApplicationDestinations.do">
<input type="hidden" name="application_id" value="${(app.application_id?c)!}">
<input type="hidden" name="destination_ids" value="${queue.queue_id?c}">
<input type="hidden" name="destination_type_ids" value="<#list destination_types as t><#if t?is_first>${t.value()}</#if></#list>">
<input type="hidden" name="destination_nms" value="${queue.queue_nm}">
<select name="destination_purpose_type_ids"><#list destination_purpose_types as p><option value="${p.value()}">${p}</option></#list></select>
<input type="submit" value="Assign"></form></td></tr>
</#list>
</table>
<#else>
<p>No queue managers.</p>
</#list>
</@l.page>
