<#-- The fields of recoveryActionForm (f, the form's map) shared by the new-action form of the list and the action
     page: SSH runs the command with its arguments on the queue manager's host, SCRIPT on this host's shell, JAVA the
     named IRecoveryAction class. -->
<#macro fields f>
<input type="hidden" name="company_id" value="${(f.company_id?c)!}">
<table>
<tr><th>Name</th><td><input type="text" name="action_nm" value="${f.action_nm!}"></td></tr>
<tr><th>Type</th><td><select name="recovery_action_type_id"><#list recoveryActionTypes as t><option value="${t.value()}"<#if t.value()?c == (f.recovery_action_type_id?c)!""> selected</#if>>${t}</option></#list></select></td></tr>
<tr><th>Command</th><td><input type="text" name="command" value="${f.command!}" size="50"></td></tr>
<tr><th>Arguments</th><td><input type="text" name="command_args" value="${f.command_args!}" size="50"></td></tr>
<tr><th>Java class</th><td><input type="text" name="java_class" value="${f.java_class!}" size="50"></td></tr>
</table>
</#macro>
