<#-- Message purger policies (DisplayMessagePurgersAction; page after new, update and change): qmanagers, each with its
     enabled queues and their messagePurgerPolicy; selectedQueues, the queues without a policy of the chosen queue
     manager (messagePurgerForm.qmanager_id, else the first); interval_types, intervals. processChangeMessagePurgers
     takes message_purger_policy_ids (comma-separated) and a button named delete, enable, disable or purge;
     processNewMessagePurgers takes queue_ids, or queue_id -1 for every queue of the queue manager (a queue's existing
     policy keeps its settings), the intervals and status (new policies start stopped). -->
<#import "/layout.ftl" as l>
<#import "purgerFields.ftl" as c>
<#assign q = JspTaglibs["/WEB-INF/tlds/qflex.tld"]>
<#assign qmId = (messagePurgerForm.map.qmanager_id?c)!((qmanagers[0].qmanager_id?c)!"")>
<#macro buttons><@q.submit property="enable" value="Enable"/> <@q.submit property="disable" value="Disable"/>
<@q.submit property="purge" value="Purge now"/> <@q.submit property="delete" value="Delete"/></#macro>
<@l.page title="Message purgers">
<#assign policies = []>
<#list qmanagers as m><#list m.queues![] as x><#if x.messagePurgerPolicy??><#assign policies = policies + [x.messagePurgerPolicy]></#if></#list></#list>
<#if policies?has_content>
<table border="1">
<tr><th>Queue manager</th><th>Queue</th><th>Every</th><th>Purges messages older than</th><th>Status</th><th></th></tr>
<#list qmanagers as m><#list m.queues![] as x><#if x.messagePurgerPolicy??><#assign p = x.messagePurgerPolicy>
<tr><td>${m.qmanager_alias!}</td><td>${x.queue_nm}</td><td>${p.interval_val!} ${msgResources.getMessage(p.intervalType.description)}</td>
<td>${p.purger_interval_val!} <#list interval_types as t><#if t.interval_type_id == (p.purger_interval_type_id!0)>${msgResources.getMessage(t.description)}</#if></#list></td>
<td><#if (p.status!0) == 1>running<#else>stopped</#if></td>
<td><a href="messagePurger.do?message_purger_policy_id=${p.message_purger_policy_id?c}">edit</a>
<@q.form action="/processChangeMessagePurgers"><input type="hidden" name="message_purger_policy_ids" value="${p.message_purger_policy_id?c}"><@buttons/></@q.form></td></tr>
</#if></#list></#list>
</table>
<@q.form action="/processChangeMessagePurgers">
<p>Policies <input type="text" name="message_purger_policy_ids" value="<#list policies as p>${p.message_purger_policy_id?c}<#sep>,</#list>"> <@buttons/></p>
</@q.form>
<#else>
<p>No message purgers.</p>
</#if>
<#if qmanagers?has_content>
<h2>New message purgers</h2>
<p>Queue manager: <#list qmanagers as m><#if m.qmanager_id?c == qmId><b>${m.qmanager_alias!}</b><#else><a href="displayMessagePurgers.do?qmanager_id=${m.qmanager_id?c}">${m.qmanager_alias!}</a></#if><#sep> | </#list></p>
<@q.form action="/processNewMessagePurgers">
<input type="hidden" name="qmanager_id" value="${qmId}"><input type="hidden" name="status" value="0">
<p>Queues <select name="queue_ids" multiple size="5"><#list selectedQueues as x><option value="${x.queue_id?c}">${x.queue_nm}</option></#list></select></p>
<@c.fields/>
<p><@q.submit value="Add"/></p>
</@q.form>
<@q.form action="/processNewMessagePurgers">
<input type="hidden" name="qmanager_id" value="${qmId}"><input type="hidden" name="status" value="0">
<input type="hidden" name="queue_id" value="-1"><input type="hidden" name="queue_ids" value="-1">
<p>Every queue of the queue manager (a queue's existing policy keeps its settings):</p>
<@c.fields/>
<p><@q.submit value="Add for all queues"/></p>
</@q.form>
<#else>
<p>No queue managers.</p>
</#if>
</@l.page>
