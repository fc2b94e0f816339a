<#-- One application (ApplicationAction; page after a new, update, assignment or destination delete): app,
     application_destinations (each with its queue and queue manager). The form updates it (ProcessUpdateApplicationAction). -->
<#import "/layout.ftl" as l>
<#assign q = JspTaglibs["/WEB-INF/tlds/qflex.tld"]>
<@l.page title="Application ${(app.application_nm)!}">
<#if app??>
<#assign id = app.application_id?c>
<p><a href="displayApplications.do">Applications</a> | <a href="applicationMonitors.do?application_id=${id}">monitors</a> |
<a href="assignApplicationDestinations.do?application_id=${id}">assign queues</a> |
<a href="processDetailedApplicationHtmlReport.do?application_id=${id}&amp;interval_days=1&amp;interval_hours=0&amp;interval_minutes=0">report of the last day</a> |
<a href="processDetailedApplicationPdfReport.do?application_id=${id}&amp;interval_days=1&amp;interval_hours=0&amp;interval_minutes=0">PDF</a></p>
<@q.form action="/processUpdateApplication">
<input type="hidden" name="application_id" value="${id}">
<input type="hidden" name="company_id" value="${(app.company_id?c)!}">
<p>Name <input type="text" name="application_nm" value="${app.application_nm!}"> Type <input type="text" name="application_type" value="${app.application_type!}">
Description <input type="text" name="description" value="${app.description!}"></p>
<p><@q.submit value="Update"/></p>
</@q.form>
<h2>Queues</h2>
<#if application_destinations?has_content>
<table border="1">
<tr><th>Queue</th><th>Queue manager</th><th>Purpose</th><th></th></tr>
<#list application_destinations as d>
<tr><td>${d.destination_nm!}</td><td>${(d.queue.qmanager.qmanager_alias)!}</td>
<td><#list destination_purpose_types as p><#if p.value() == (d.destination_purpose_type_id!0)>${p}</#if></#list></td>
<td><a href="processDeleteApplicationDestinations.do?application_id=${id}&amp;application_destination_ids=${d.application_destination_id?c}">remove</a></td></tr>
</#list>
</table>
<#else>
<p>No queues.</p>
</#if>
</#if>
</@l.page>
