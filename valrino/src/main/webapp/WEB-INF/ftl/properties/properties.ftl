<#-- Settings of one type (DisplayPropertiesAction, property_type 1 SNMP, 2 SMTP, 3 admin, 4 LDAP).
     ProcessUpdatePropertiesAction reads the ids in qflex_property_id and each value from the parameter named by
     its id. -->
<#import "/layout.ftl" as l>
<#assign q = JspTaglibs["/WEB-INF/tlds/qflex.tld"]>
<@l.page title="Settings">
<@q.form action="/processUpdateProperties">
<input type="hidden" name="property_type" value="${propertyForm.map.property_type!}">
<table>
<#list properties as p>
<tr><th><label for="p${p.qflex_property_id}">${msgResources.getMessage(p.property_nm)}</label></th>
<td><input type="hidden" name="qflex_property_id" value="${p.qflex_property_id}">
<input type="text" id="p${p.qflex_property_id}" name="${p.qflex_property_id}" value="${p.property_val!}" size="40"></td></tr>
</#list>
</table>
<p><@q.submit value="Save"/></p>
</@q.form>
</@l.page>
