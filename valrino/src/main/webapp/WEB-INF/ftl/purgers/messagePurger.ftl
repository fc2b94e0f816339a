<#-- One message purger policy (MessagePurgerAction: messagePurgerForm filled from it, policy with its queue and queue
     manager, interval_types, intervals); posts to ProcessUpdateMessagePurgerAction. Its status is kept: the list page
     starts and stops policies. -->
<#import "/layout.ftl" as l>
<#import "purgerFields.ftl" as c>
<#assign q = JspTaglibs["/WEB-INF/tlds/qflex.tld"]>
<#assign p = messagePurgerForm.map>
<@l.page title="Message purger of ${(policy.queue.queue_nm)!}">
<p><a href="displayMessagePurgers.do?qmanager_id=${(policy.queue.qmanager_id?c)!}">Message purgers</a> (queue manager ${(policy.queue.qmanager.qmanager_alias)!})</p>
<@q.form action="/processUpdateMessagePurger">
<input type="hidden" name="message_purger_policy_id" value="${(p.message_purger_policy_id?c)!}">
<input type="hidden" name="queue_id" value="${(p.queue_id?c)!}">
<input type="hidden" name="status" value="${(p.status?c)!}">
<@c.fields p=p/>
<p><@q.submit value="Update"/></p>
</@q.form>
</@l.page>
