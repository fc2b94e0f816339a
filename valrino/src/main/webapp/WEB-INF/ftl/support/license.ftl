<#-- Licence (DisplayLicenseAction, UpdateLicenseAction): the licence of the session's company and the form that
     replaces it (UpdateLicenseAction reads license). -->
<#import "/layout.ftl" as l>
<#assign q = JspTaglibs["/WEB-INF/tlds/qflex.tld"]>
<@l.page title="Licence">
<#if (company.license)??>
<#assign lic = company.license>
<table border="1">
<tr><th>Company</th><td>${lic.companyName!}</td></tr>
<tr><th>Edition</th><td>${lic.edition!}</td></tr>
<tr><th>Expires</th><td>${company.expirationDate!}</td></tr>
<tr><th>Queue managers</th><td>${lic.qmanagerCount!}</td></tr>
<tr><th>Users</th><td>${lic.userCount!}</td></tr>
<tr><th>Brokers</th><td>${lic.brokerCount!}</td></tr>
<tr><th>Features</th><td><#list lic.feature![] as f>${f}<#sep>, </#list></td></tr>
<tr><th>Operating system</th><td>${lic.operatingSystem!}</td></tr>
<tr><th>Version</th><td>${lic.version!}</td></tr>
</table>
<#else>
<p>No licence.</p>
</#if>
<h2>Update licence</h2>
<@q.form action="/updateLicense">
<p><label>Serial number<br><textarea name="license" rows="8" cols="80"></textarea></label></p>
<p><@q.submit value="Update licence"/></p>
</@q.form>
</@l.page>
