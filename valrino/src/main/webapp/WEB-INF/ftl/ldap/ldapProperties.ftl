<#-- LDAP login settings (DisplayLdapPropertiesAction; ProcessUpdateLdapPropertiesAction reads the ldapForm fields).
     A blank manager password keeps the stored one. Manager DN and password may hold {0}: the login and the
     password typed at login. -->
<#import "/layout.ftl" as l>
<#assign q = JspTaglibs["/WEB-INF/tlds/qflex.tld"]>
<#assign f = ldapForm.map>
<#macro field name label type="text">
<tr><th><label for="${name}">${label}</label></th><td><input type="${type}" id="${name}" name="${name}" value="${f[name]!}" size="60"></td></tr>
</#macro>
<@l.page title="LDAP">
<@q.form action="/processUpdateLdapProperties">
<table>
<tr><th><label for="enable">Log in through LDAP</label></th><td><input type="checkbox" id="enable" name="enable" value="true"<#if f.enable!false> checked</#if>></td></tr>
<@field "url" "URL (ldap://host:port)"/>
<@field "base" "Base DN"/>
<@field "searchBase" "User search base"/>
<@field "authFilter" "User filter ({0} = login)"/>
<@field "groupSearchBase" "Group search base"/>
<@field "groupSearchFilter" "Group filter"/>
<@field "rolePrefix" "Role prefix"/>
<@field "adminRole" "Administrator role"/>
<@field "userRole" "User role"/>
<@field "managerDn" "Manager DN"/>
<@field "managerPassword" "Manager password" "password"/>
</table>
<p><@q.submit value="Save"/></p>
</@q.form>
</@l.page>
