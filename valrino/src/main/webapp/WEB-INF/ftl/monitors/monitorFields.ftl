<#-- The fields of monitorForm (f, the form's map) shared by the new-monitor form of the monitor list and the monitor
     page, from the lists the actions expose: monitor_types, monitor_templates, qmanagers, brokers, execGroups,
     trig_condition_types, trigConditionType, monitor_objects, criticality_types, polling_policies, alert_types,
     recovery_actions. Each Refresh button posts the form to the change action that redraws it for the new choice. -->
<#function id v=""><#return v?is_number?then(v?c, v?string)></#function>
<#function has ids=[] v=""><#list ids as i><#if i?? && i?c == v><#return true></#if></#list><#return false></#function>
<#macro refresh action><input type="submit" formaction="${action}.do" value="Refresh"></#macro>
<#-- Options of records: value the record's key property, label its label property (a message key when msg). -->
<#macro options list key label value msg=false>
<#list list as o><#assign v = id(o[key])><option value="${v}"<#if v == value> selected</#if>>${msg?then(msgResources.getMessage(o[label]), o[label]!)}</option></#list>
</#macro>
<#macro many name list key label values=[]>
<select name="${name}" multiple size="4"><#list list as o><#assign v = id(o[key])><option value="${v}"<#if has(values, v)> selected</#if>>${o[label]!}</option></#list></select>
</#macro>
<#macro fields f>
<input type="hidden" name="company_id" value="${id(f.company_id)}">
<table>
<tr><th>Type</th><td><select name="monitor_type_id"><@options list=monitor_types key="monitor_type_id" label="description" msg=true value=id(f.monitor_type_id)/></select>
<@refresh "monitorTypeChange"/></td></tr>
<tr><th>Template</th><td><select name="monitor_template_id"><option value="">none</option>
<@options list=monitor_templates![] key="monitor_template_id" label="template_nm" value=id(f.monitor_template_id)/></select>
<@refresh "monitorTemplateChange"/></td></tr>
<#if qmanagers??>
<tr><th>Queue manager</th><td><select name="qmanager_id"><@options list=qmanagers key="qmanager_id" label="qmanager_alias" value=id(f.qmanager_id)/></select>
<@refresh "monitorQmanagerChange"/></td></tr>
<#else>
<input type="hidden" name="qmanager_id" value="${id(f.qmanager_id)}">
</#if>
<#if brokers??>
<tr><th>Broker</th><td><select name="wmbi_broker_id"><@options list=brokers key="wmbi_broker_id" label="broker_alias" value=id(f.wmbi_broker_id)/></select>
<@refresh "monitorBrokerChange"/></td></tr>
</#if>
<#if execGroups??>
<tr><th>Execution group</th><td><select name="wmbi_exec_group_id"><@options list=execGroups key="wmbi_exec_group_id" label="exec_group_nm" value=id(f.wmbi_exec_group_id)/></select>
<@refresh "monitorExecGroupChange"/></td></tr>
</#if>
<tr><th>Condition</th><td><select name="trig_condition_type_id"><@options list=trig_condition_types![] key="trig_condition_type_id" label="description" msg=true value=id(f.trig_condition_type_id)/></select>
<@refresh "trigConditionTypeChange"/>
<#if (trigConditionType.requiresParam)!false> value <input type="text" name="trig_condition_param" value="${id(f.trig_condition_param)}"></#if></td></tr>
<tr><th>Objects</th><td><select name="monitor_object_ids" multiple size="6"><#list monitor_objects![] as o><option value="${o.value}"<#if has(f.monitor_object_ids, o.value)> selected</#if>>${o.label}</option></#list></select></td></tr>
<tr><th>Name</th><td><input type="text" name="monitor_nm" value="${f.monitor_nm!}" size="60"></td></tr>
<tr><th>Criticality</th><td><select name="criticality_type_id"><@options list=criticality_types key="criticality_type_id" label="description" msg=true value=id(f.criticality_type_id)/></select></td></tr>
<tr><th>Message</th><td><textarea name="message_text" rows="3" cols="60">${f.message_text!}</textarea></td></tr>
<tr><th>Recovery message</th><td><textarea name="recovery_text" rows="3" cols="60">${f.recovery_text!}</textarea></td></tr>
<tr><th>Check every (minutes)</th><td><input type="text" name="polling_interval" value="${id(f.polling_interval)}" size="5">
or on the polling policies <@many name="polling_policy_ids" list=polling_policies![] key="polling_policy_id" label="polling_policy_nm" values=f.polling_policy_ids/></td></tr>
<tr><th>Notify every (minutes)</th><td><input type="text" name="occurrence_interval" value="${id(f.occurrence_interval)}" size="5"></td></tr>
<tr><th>Alerts</th><td><#list alert_types as t><label><input type="checkbox" name="alert_type_ids" value="${t.alert_type_id?c}"<#if has(f.alert_type_ids, t.alert_type_id?c)> checked</#if>> ${msgResources.getMessage(t.description)}</label> </#list>
E-mail to <input type="text" name="email_list" value="${f.email_list!}" size="40"></td></tr>
<tr><th>Recovery actions</th><td><@many name="recovery_action_ids" list=recovery_actions![] key="recovery_action_id" label="action_nm" values=f.recovery_action_ids/></td></tr>
<tr><th>Status</th><td><label><input type="radio" name="status" value="1"<#if id(f.status) == "1"> checked</#if>> running</label>
<label><input type="radio" name="status" value="0"<#if id(f.status) != "1"> checked</#if>> stopped</label></td></tr>
</table>
</#macro>
