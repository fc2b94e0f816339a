<#-- Global forward system.password.expired: only the principalForm pages and logout stay open. -->
<#import "/layout.ftl" as l>
<@l.page title="Password expired">
<p>Your password has expired. Please change it.</p>
<#if (SESSIONCONTEXT.principal)??>
<p><a href="principal.do?principal_id=${SESSIONCONTEXT.principal.principal_id}">Change password</a></p>
</#if>
<p><a href="logout.do">Log out</a></p>
</@l.page>
