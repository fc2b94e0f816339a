<#-- Login page (DefaultAction, EmptyAction, LogoutAction, ProcessLoginAction input). QflexAuthenticationFilter logs the
     user in from username and password when the request carries btnLogin. The forgot-password actions answer with
     JSON: the first mails a token to the user's address, the second sets a new password and mails it. -->
<#import "/layout.ftl" as l>
<@l.page title="Log in">
<form method="post" action="processLogin.do">
<p><label>User name <input type="text" name="username" value="${RequestParameters.username!}"></label></p>
<p><label>Password <input type="password" name="password"></label></p>
<p><input type="submit" name="btnLogin" value="Log in"></p>
</form>
<h2>Forgot your password?</h2>
<form method="post" action="requestForgotPasswordToken.do">
<p><label>User name <input type="text" name="username"></label> <input type="submit" value="Mail me a token"></p>
</form>
<form method="post" action="useForgotPasswordToken.do">
<p><label>Token <input type="text" name="token"></label> <input type="submit" value="Mail me a new password"></p>
</form>
</@l.page>
