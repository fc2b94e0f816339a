<#-- Applications of the company (DisplayApplicationsAction; page after a delete): applications. The form creates one
     (ProcessNewApplicationAction, applicationForm). -->
<#import "/layout.ftl" as l>
<#assign q = JspTaglibs["/WEB-INF/tlds/qflex.tld"]>
<@l.page title="Applications">
<p><a href="applicationsStatsReport.do">Application reports</a></p>
<#if applications?has_content>
<table border="1">
<tr><th>Application</th><th>Type</th><th>Description</th><th></th></tr>
<#list applications as a>
<tr><td><a href="application.do?application_id=${a.application_id?c}">${a.application_nm!}</a></td><td>${a.application_type!}</td>
<td>${a.description!}</td><td><a href="processDeleteApplications.do?application_ids=${a.application_id?c}">delete</a></td></tr>
</#list>
</table>
<#else>
<p>No applications.</p>
</#if>
<h2>New application</h2>
<@q.form action="/processNewApplication">
<input type="hidden" name="company_id" value="${(company.company_id?c)!}">
<p>Name <input type="text" name="application_nm"> Type <input type="text" name="application_type">
Description <input type="text" name="description"></p>
<p><@q.submit value="Add"/></p>
</@q.form>
</@l.page>
