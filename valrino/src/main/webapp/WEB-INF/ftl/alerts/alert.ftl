<#-- One alert (AlertAction, alert_id; page after ProcessUpdateAlertAction): alert with its active child alerts,
     criticality_types, alert_status_types. The form (alertForm) updates its name, status, criticality, text and
     comments; a new alert may not be resolved at once, nor an assigned or resolved one made new again. -->
<#import "/layout.ftl" as l>
<#assign q = JspTaglibs["/WEB-INF/tlds/qflex.tld"]>
<#macro options list key label value>
<#list list as o><option value="${o[key]?c}"<#if o[key] == value> selected</#if>>${msgResources.getMessage(o[label])}</option></#list>
</#macro>
<@l.page title="Alert ${(alert.alert_nm)!}">
<p><a href="displayAlerts.do">Alerts</a></p>
<#if alert??>
<p>First occurrence <#if alert.occurrence_start_tm??>${to_datetime(alert.occurrence_start_tm)}</#if>,
last occurrence <#if alert.occurrence_end_tm??>${to_datetime(alert.occurrence_end_tm)}</#if></p>
<@q.form action="/processUpdateAlert">
<input type="hidden" name="alert_id" value="${alert.alert_id}">
<table>
<tr><th>Name</th><td><input type="text" name="alert_nm" value="${alert.alert_nm!}" size="60"></td></tr>
<tr><th>Status</th><td><select name="alert_status_type_id"><@options list=alert_status_types key="alert_status_type_id" label="description" value=alert.alert_status_type_id/></select></td></tr>
<tr><th>Criticality</th><td><select name="criticality_type_id"><@options list=criticality_types key="criticality_type_id" label="description" value=alert.criticality_type_id/></select></td></tr>
<tr><th>Text</th><td><textarea name="alert_text" rows="4" cols="60">${alert.alert_text!}</textarea></td></tr>
<tr><th>Comments</th><td><textarea name="comments" rows="4" cols="60">${alert.comments!}</textarea></td></tr>
</table>
<p><@q.submit value="Update"/></p>
</@q.form>
<#if (alert.children![])?has_content>
<h2>Repeated occurrences</h2>
<ul><#list alert.children as c><li><#if c.occurrence_start_tm??>${to_datetime(c.occurrence_start_tm)}</#if> ${c.alert_text!}</li></#list></ul>
</#if>
<#else>
<p>No such alert.</p>
</#if>
</@l.page>
