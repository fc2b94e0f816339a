<#-- After CleanInstallAction (and InstallAction when it fails): the company exists and admin is logged in, unless
     the serial number was refused. InstallAction reads the uploaded file filename. -->
<#import "/layout.ftl" as l>
<@l.page title="Install">
<#if company??>
<p>Installed for ${company.company_nm!}. You are logged in as ${(company_principal.username)!}; change the password
under My account.</p>
<p><a href="welcome.do">Continue to the dashboard</a></p>
<h2>Install a module</h2>
<form method="post" action="install.do" enctype="multipart/form-data">
<p><label>Module file <input type="file" name="filename"></label></p>
<p><input type="submit" value="Install module"></p>
</form>
<#else>
<p>The serial number was not accepted.</p>
<p><a href="default.do">Try again</a></p>
</#if>
</@l.page>
