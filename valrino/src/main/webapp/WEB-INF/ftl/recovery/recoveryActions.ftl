<#-- Recovery actions (DisplayRecoveryActionsAction; input of ProcessNewRecoveryActionAction): the company's actions,
     then the new-action form (recoveryActionForm). Delete posts a comma-separated recovery_action_ids
     (ProcessDeleteRecoveryActionsAction). -->
<#import "/layout.ftl" as l>
<#import "recoveryFields.ftl" as r>
<#assign q = JspTaglibs["/WEB-INF/tlds/qflex.tld"]>
<@l.page title="Recovery actions">
<#if recovery_actions?has_content>
<table border="1">
<tr><th>Id</th><th>Action</th><th>Type</th><th>Command</th><th>Java class</th><th></th></tr>
<#list recovery_actions as o>
<tr><td>${o.recovery_action_id?c}</td><td><a href="recoveryAction.do?recovery_action_id=${o.recovery_action_id?c}">${o.action_nm!}</a></td>
<td>${(o.recoveryActionType)!}</td><td>${o.command!} ${o.command_args!}</td><td>${o.java_class!}</td>
<td><a href="processDeleteRecoveryActions.do?recovery_action_ids=${o.recovery_action_id?c}">delete</a></td></tr>
</#list>
</table>
<@q.form action="/processDeleteRecoveryActions">
<p>Delete the actions with the ids <input type="text" name="recovery_action_ids"> (comma-separated) <@q.submit value="Delete"/></p>
</@q.form>
<#else>
<p>No recovery actions.</p>
</#if>

<h2>New recovery action</h2>
<@q.form action="/processNewRecoveryAction">
<@r.fields f=recoveryActionForm.map/>
<p><@q.submit value="Add"/></p>
</@q.form>
</@l.page>
