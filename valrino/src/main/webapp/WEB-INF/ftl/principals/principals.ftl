<#-- Users of the company (DisplayPrincipalsAction; input of ProcessNewPrincipalAction, which reads the principalForm
     fields and password_check). -->
<#import "/layout.ftl" as l>
<#assign q = JspTaglibs["/WEB-INF/tlds/qflex.tld"]>
<#assign f = principalForm.map>
<@l.page title="Users">
<table border="1">
<tr><th>Name</th><th>User name</th><th>E-mail</th><th>Role</th><th></th></tr>
<#list principals as p>
<tr><td><a href="principal.do?principal_id=${p.principal_id}">${p.principal_nm!}</a></td><td>${p.username!}</td>
<td>${p.email!}</td><td>${p.role!}</td><td><a href="processDeletePrincipal.do?principal_id=${p.principal_id}">Delete</a></td></tr>
</#list>
</table>
<h2>New user</h2>
<@q.form action="/processNewPrincipal">
<input type="hidden" name="company_id" value="${f.company_id!}">
<#include "principalFields.ftl">
<p><@q.submit value="Add user"/></p>
</@q.form>
</@l.page>
