<#-- Company profile (CompanyAction; input of ProcessUpdateCompanyAction, which reads company_id, serial_no, addr,
     city, state, zip, email, phone and takes the company name from the licence the serial number holds). -->
<#import "/layout.ftl" as l>
<#assign q = JspTaglibs["/WEB-INF/tlds/qflex.tld"]>
<#assign f = companyForm.map>
<@l.page title="Company">
<@q.form action="/processUpdateCompany">
<input type="hidden" name="company_id" value="${f.company_id!}">
<table>
<tr><th>Name</th><td>${f.company_nm!}</td></tr>
<tr><th><label for="serial_no">Serial number</label></th><td><textarea id="serial_no" name="serial_no" rows="8" cols="80">${f.serial_no!}</textarea></td></tr>
<tr><th><label for="addr">Address</label></th><td><input type="text" id="addr" name="addr" value="${f.addr!}"></td></tr>
<tr><th><label for="city">City</label></th><td><input type="text" id="city" name="city" value="${f.city!}"></td></tr>
<tr><th><label for="state">State</label></th><td><select id="state" name="state"><option value=""></option>
<#list states as s><option value="${s.value}"<#if s.value == (f.state!"")> selected</#if>>${s.label}</option></#list>
</select></td></tr>
<tr><th><label for="zip">Zip code</label></th><td><input type="text" id="zip" name="zip" value="${f.zip!}"></td></tr>
<tr><th><label for="email">E-mail</label></th><td><input type="text" id="email" name="email" value="${f.email!}"></td></tr>
<tr><th><label for="phone">Phone</label></th><td><input type="text" id="phone" name="phone" value="${f.phone!}"></td></tr>
</table>
<p><@q.submit value="Save"/></p>
</@q.form>
</@l.page>
