<#-- Login page (DefaultAction, EmptyAction, LogoutAction, ProcessLoginAction input). QflexAuthenticationFilter logs the
     user in from username and password when the request carries btnLogin. -->
<#import "/layout.ftl" as l>
<@l.page title="Log in">
<form method="post" action="processLogin.do">
<p><label>User name <input type="text" name="username" value="${RequestParameters.username!}"></label></p>
<p><label>Password <input type="password" name="password"></label></p>
<p><input type="submit" name="btnLogin" value="Log in"></p>
</form>
</@l.page>
