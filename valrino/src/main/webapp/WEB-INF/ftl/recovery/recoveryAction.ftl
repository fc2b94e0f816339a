<#-- One recovery action (RecoveryActionAction; input of ProcessUpdateRecoveryActionAction): recoveryActionForm filled
     from it (action), posting to ProcessUpdateRecoveryActionAction. -->
<#import "/layout.ftl" as l>
<#import "recoveryFields.ftl" as r>
<#assign q = JspTaglibs["/WEB-INF/tlds/qflex.tld"]>
<#assign f = recoveryActionForm.map>
<@l.page title="Recovery action ${f.action_nm!}">
<p><a href="displayRecoveryActions.do">All recovery actions</a></p>
<@q.form action="/processUpdateRecoveryAction">
<input type="hidden" name="recovery_action_id" value="${(f.recovery_action_id?c)!}">
<@r.fields f=f/>
<p><@q.submit value="Save"/></p>
</@q.form>
</@l.page>
