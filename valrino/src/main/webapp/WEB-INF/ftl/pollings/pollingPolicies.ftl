<#-- Polling policies (DisplayPollingPoliciesAction; input of ProcessNewPollingAction): the company's policies with
     their Quartz expressions, then the new-policy form (pollingForm). Delete posts a comma-separated
     polling_policy_ids (ProcessDeletePollingsAction). -->
<#import "/layout.ftl" as l>
<#import "pollingFields.ftl" as p>
<#assign q = JspTaglibs["/WEB-INF/tlds/qflex.tld"]>
<@l.page title="Polling policies">
<#if polling_policies?has_content>
<table border="1">
<tr><th>Id</th><th>Policy</th><th>Schedule</th><th></th></tr>
<#list polling_policies as o>
<tr><td>${o.polling_policy_id?c}</td><td><a href="polling.do?polling_policy_id=${o.polling_policy_id?c}">${o.polling_policy_nm!}</a></td>
<td>${o.quartzCronExpression}</td><td><a href="processDeletePollings.do?polling_policy_ids=${o.polling_policy_id?c}">delete</a></td></tr>
</#list>
</table>
<@q.form action="/processDeletePollings">
<p>Delete the policies with the ids <input type="text" name="polling_policy_ids"> (comma-separated) <@q.submit value="Delete"/></p>
</@q.form>
<#else>
<p>No polling policies.</p>
</#if>

<h2>New polling policy</h2>
<@q.form action="/processNewPolling">
<@p.fields f=pollingForm.map/>
<p><@q.submit value="Add"/></p>
</@q.form>
</@l.page>
