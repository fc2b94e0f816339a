<#-- Put a message on a queue (BrowserPutAction; ProcessBrowserPutAction after a put or a load): browserPutForm with the
     target queue (qmanager_id, queue_id, target_qm_nm, target_q_nm) and the reply-to queue manager replyto_qmanager_id;
     qmanagers, queues (those of the reply-to queue manager, once one was chosen and loaded). One multipart form for
     ProcessBrowserPutAction: the text in source, or a file theFile read into it with the button load (which also lists
     the queues of the chosen reply-to queue manager); reply-to queue by id or by names; correlation id, type,
     persistence, format, expiry. -->
<#import "/layout.ftl" as l>
<#assign q = JspTaglibs["/WEB-INF/tlds/qflex.tld"]>
<#assign f = browserPutForm.map>
<#macro select name options value><select name="${name}"><#list options as k, v><option value="${k}"<#if k == value> selected</#if>>${v}</option></#list></select></#macro>
<@l.page title="Put a message on ${f.target_q_nm!}">
<p><a href="browser.do?qmanager_id=${(f.qmanager_id?c)!}">Queue browser</a></p>
<@q.form action="/processBrowserPut" enctype="multipart/form-data">
<input type="hidden" name="qmanager_id" value="${(f.qmanager_id?c)!}">
<input type="hidden" name="queue_id" value="${(f.queue_id?c)!}">
<input type="hidden" name="target_qm_nm" value="${f.target_qm_nm!}">
<input type="hidden" name="target_q_nm" value="${f.target_q_nm!}">
<p>Queue ${f.target_q_nm!} on ${f.target_qm_nm!}</p>
<p>Reply to queue manager <select name="replyto_qmanager_id"><option value=""></option><#list qmanagers![] as m><option value="${m.qmanager_id?c}"<#if m.qmanager_id == (f.replyto_qmanager_id!-1)> selected</#if>>${m.qmanager_alias!}</option></#list></select>
queue <select name="replyto_queue_id"><option value=""></option><#list queues![] as x><option value="${x.queue_id?c}"<#if x.queue_id == (f.replyto_queue_id!-1)> selected</#if>>${x.queue_nm}</option></#list></select>
or by name: queue manager <input type="text" name="replyto_qmanager_string" value="${f.replyto_qmanager_string!}"> queue <input type="text" name="replyto_queue_string" value="${f.replyto_queue_string!}"></p>
<p>Correlation id <input type="text" name="correlID_string" value="${f.correlID_string!}" size="48">
Type <@select name="msg_type" options={"8": "Datagram", "1": "Request", "2": "Reply", "4": "Report"} value=(f.msg_type!8)?c/>
Persistence <@select name="persistence" options={"2": "As queue", "0": "Not persistent", "1": "Persistent"} value=(f.persistence!2)?c/></p>
<p>Format <input type="text" name="format_string" value="${f.format_string!}" size="8">
Expiry (tenths of a second, -1 unlimited) <input type="text" name="expiry_string" value="${(f.expiry_string!-1)?c}" size="8"></p>
<p><textarea name="source" rows="10" cols="80">${f.source!}</textarea></p>
<p>File <input type="file" name="theFile"> <@q.submit property="load" value="Load"/></p>
<p><@q.submit value="Put"/></p>
</@q.form>
</@l.page>
