<#-- The fields of principalForm shared by the new-user and the user pages; f is the form's map. -->
<table>
<tr><th><label for="principal_nm">Name</label></th><td><input type="text" id="principal_nm" name="principal_nm" value="${f.principal_nm!}"></td></tr>
<tr><th><label for="username">User name</label></th><td><input type="text" id="username" name="username" value="${f.username!}"></td></tr>
<tr><th><label for="password">Password</label></th><td><input type="password" id="password" name="password" value="${f.password!}"></td></tr>
<tr><th><label for="password_check">Password again</label></th><td><input type="password" id="password_check" name="password_check"></td></tr>
<tr><th><label for="email">E-mail</label></th><td><input type="text" id="email" name="email" value="${f.email!}"></td></tr>
<tr><th><label for="role">Role</label></th><td><select id="role" name="role">
<#list roles as r><option value="${r.value}"<#if r.value == (f.role!"")> selected</#if>>${r.label}</option></#list>
</select></td></tr>
</table>
