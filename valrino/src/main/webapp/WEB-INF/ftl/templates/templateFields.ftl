<#-- The fields of monitorTemplateForm (f, the form's map) shared by the new-template form of the template list and
     the template page, from monitor_types, trig_condition_types, criticality_types, polling_policies, alert_types and
     recovery_actions. Each Refresh button posts the form to the change action that redraws it for the new choice. -->
<#import "../monitors/monitorFields.ftl" as m>
<#macro fields f>
<input type="hidden" name="company_id" value="${m.id(f.company_id)}">
<table>
<tr><th>Name</th><td><input type="text" name="template_nm" value="${f.template_nm!}" size="50"></td></tr>
<tr><th>Type</th><td><select name="monitor_type_id"><@m.options list=monitor_types key="monitor_type_id" label="description" msg=true value=m.id(f.monitor_type_id)/></select>
<input type="submit" formaction="templateMonitorTypeChange.do" value="Refresh"></td></tr>
<tr><th>Condition</th><td><select name="trig_condition_type_id"><@m.options list=trig_condition_types![] key="trig_condition_type_id" label="description" msg=true value=m.id(f.trig_condition_type_id)/></select>
<input type="submit" formaction="templateTrigConditionTypeChange.do" value="Refresh"></td></tr>
<tr><th>Criticality</th><td><select name="criticality_type_id"><@m.options list=criticality_types key="criticality_type_id" label="description" msg=true value=m.id(f.criticality_type_id)/></select></td></tr>
<tr><th>Check every (minutes)</th><td><input type="text" name="polling_interval" value="${m.id(f.polling_interval)}" size="5">
or on the polling policies <@m.many name="polling_policy_ids" list=polling_policies![] key="polling_policy_id" label="polling_policy_nm" values=f.polling_policy_ids/></td></tr>
<tr><th>Notify every (minutes)</th><td><input type="text" name="occurrence_interval" value="${m.id(f.occurrence_interval)}" size="5"></td></tr>
<tr><th>Alerts</th><td><#list alert_types as t><label><input type="checkbox" name="alert_type_ids" value="${t.alert_type_id?c}"<#if m.has(f.alert_type_ids, t.alert_type_id?c)> checked</#if>> ${msgResources.getMessage(t.description)}</label> </#list></td></tr>
<tr><th>Recovery actions</th><td><@m.many name="recovery_action_ids" list=recovery_actions![] key="recovery_action_id" label="action_nm" values=f.recovery_action_ids/></td></tr>
</table>
</#macro>
