<#-- One user (PrincipalAction; input of ProcessUpdatePrincipalAction). The password field holds the stored digest:
     left as it is, the password stays; a new one must be typed twice. -->
<#import "/layout.ftl" as l>
<#assign q = JspTaglibs["/WEB-INF/tlds/qflex.tld"]>
<#assign f = principalForm.map>
<@l.page title="User ${f.username!}">
<@q.form action="/processUpdatePrincipal">
<input type="hidden" name="principal_id" value="${f.principal_id!}">
<input type="hidden" name="company_id" value="${f.company_id!}">
<#include "principalFields.ftl">
<p><@q.submit value="Save"/></p>
</@q.form>
<p><@q.link page="/displayPrincipals.do">All users</@q.link></p>
</@l.page>
