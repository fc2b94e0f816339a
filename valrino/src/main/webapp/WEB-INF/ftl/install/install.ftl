<#-- First launch (global forward wizard.install): no company exists yet. CleanInstallAction reads serial_no and
     valid_email. -->
<#import "/layout.ftl" as l>
<@l.page title="Install">
<p>Enter the serial number of your licence. The company named in the licence is created with the administrator
account <b>admin</b>, password <b>admin</b>. The e-mail address receives the notifications.</p>
<form method="post" action="cleanInstall.do">
<p><label>Serial number<br><textarea name="serial_no" rows="8" cols="80"></textarea></label></p>
<p><label>E-mail address <input type="text" name="valid_email" size="40"></label></p>
<p><input type="submit" value="Install"></p>
</form>
</@l.page>
