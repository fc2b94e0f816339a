<#-- Queue browser (BrowserAction; ProcessBrowserAction, which adds messages and selectedQueue; ProcessBrowserRestoreAction,
     which exposes nothing): qmanagers, queues of the chosen queue manager (browserForm.qmanager_id). Forms: browse the
     messages from_msg to till_msg of queue_id, or put one (button put: processBrowser); dump a queue to a file
     (processBrowserDump, answered with the file); restore a dumped file (processBrowserRestore: its own multipart form,
     backupFilename, messagesPerTransaction); purge or save (processBrowserPurge, processBrowserResults operation=save)
     the messages whose ids message_ids lists, comma-separated. -->
<#import "/layout.ftl" as l>
<#assign q = JspTaglibs["/WEB-INF/tlds/qflex.tld"]>
<#assign f = browserForm.map>
<#assign qmId = (f.qmanager_id?c)!"">
<#macro queue><select name="queue_id"><#list queues![] as x><option value="${x.queue_id?c}"<#if x.queue_id == ((selectedQueue.queue_id)!-1)> selected</#if>>${x.queue_nm}</option></#list></select></#macro>
<#-- The fields that bring the same range of the same queue back on the page after a purge. -->
<#macro range><input type="hidden" name="qmanager_id" value="${qmId}"><input type="hidden" name="queue_id" value="${selectedQueue.queue_id?c}">
<input type="hidden" name="from_msg" value="${(f.from_msg?c)!}"><input type="hidden" name="till_msg" value="${(f.till_msg?c)!}"></#macro>
<@l.page title="Queue browser">
<#if !qmanagers??>
<p><a href="browser.do">Queue browser</a></p>
<#elseif qmanagers?has_content>
<p>Queue manager: <#list qmanagers as m><#if m.qmanager_id?c == qmId><b>${m.qmanager_alias!}</b><#else><a href="browser.do?qmanager_id=${m.qmanager_id?c}">${m.qmanager_alias!}</a></#if><#sep> | </#list></p>
<@q.form action="/processBrowser">
<input type="hidden" name="qmanager_id" value="${qmId}">
<p>Queue <@queue/> messages from <input type="text" name="from_msg" value="${(f.from_msg?c)!}" size="5"> to <input type="text" name="till_msg" value="${(f.till_msg?c)!}" size="5"> (empty: all)</p>
<p><@q.submit value="Browse"/> <@q.submit property="put" value="Put a message"/></p>
</@q.form>
<@q.form action="/processBrowserDump">
<input type="hidden" name="qmanager_id" value="${qmId}">
<p>Queue <@queue/> <@q.submit value="Dump to a file"/></p>
</@q.form>
<@q.form action="/processBrowserRestore" enctype="multipart/form-data">
<p>Queue <@queue/> dump file <input type="file" name="backupFilename">
messages per transaction <input type="text" name="messagesPerTransaction" value="100" size="5"> <@q.submit value="Restore"/></p>
</@q.form>
<#else>
<p>No queue managers.</p>
</#if>
<#if selectedQueue??>
<h2>Messages on ${selectedQueue.queue_nm}</h2>
<#if messages?has_content>
<table border="1">
<tr><th>Message id</th><th>Put</th><th>Format</th><th>Type</th><th>Data</th></tr>
<#list messages as m><#assign h = m.messageHeader>
<tr><td><a href="browserMessage.do?message_id=${m.id}&amp;queue_id=${selectedQueue.queue_id?c}">${m.id}</a></td>
<td><#if h.putTime??>${to_datetime(h.putTime)}</#if></td><td>${h.messageFormat!}</td><td>${(h.messageType.name())!}</td>
<td>${(m.data!"")?truncate(80)}</td></tr>
</#list>
</table>
<#assign ids><#list messages as m>${m.id}<#sep>,</#list></#assign>
<@q.form action="/processBrowserPurge">
<@range/>
<p>Messages <input type="text" name="message_ids" value="${ids}" size="60"> <@q.submit value="Purge"/></p>
</@q.form>
<@q.form action="/processBrowserResults">
<@range/><input type="hidden" name="operation" value="save">
<p>Messages <input type="text" name="message_ids" value="${ids}" size="60"> <@q.submit value="Save to a file"/></p>
</@q.form>
<#else>
<p>No messages.</p>
</#if>
</#if>
</@l.page>
