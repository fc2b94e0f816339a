<#-- Global forward license.expired: the company's licence has expired. UpdateLicenseAction reads license. -->
<#import "/layout.ftl" as l>
<@l.page title="Licence expired">
<p>The licence has expired. An administrator can enter a new serial number.</p>
<form method="post" action="updateLicense.do">
<p><label>Serial number<br><textarea name="license" rows="8" cols="80"></textarea></label></p>
<p><input type="submit" value="Update licence"></p>
</form>
<p><a href="logout.do">Log out</a></p>
</@l.page>
