<#-- One polling policy (PollingAction; input of ProcessUpdatePollingAction): pollingForm filled from it (polling),
     posting to ProcessUpdatePollingAction. -->
<#import "/layout.ftl" as l>
<#import "pollingFields.ftl" as p>
<#assign q = JspTaglibs["/WEB-INF/tlds/qflex.tld"]>
<#assign f = pollingForm.map>
<@l.page title="Polling policy ${f.polling_policy_nm!}">
<p><a href="displayPollingPolicies.do">All polling policies</a></p>
<@q.form action="/processUpdatePolling">
<input type="hidden" name="polling_policy_id" value="${(f.polling_policy_id?c)!}">
<@p.fields f=f/>
<p><@q.submit value="Save"/></p>
</@q.form>
</@l.page>
