<#-- One message of a queue (BrowserMessageAction): its MQMD fields in browserMessageForm, message (its id and data). -->
<#import "/layout.ftl" as l>
<#assign f = browserMessageForm.map>
<#assign fields = {"message_id": "Message id", "correlation_id": "Correlation id", "group_id": "Group id", "msg_type": "Message type",
    "format": "Format", "persistence": "Persistence", "priority": "Priority", "expiry": "Expiry", "backout_count": "Backout count",
    "reply_to_q": "Reply-to queue", "reply_to_qm": "Reply-to queue manager", "user_id": "User id", "application_nm": "Put application",
    "application_id": "Application identity", "application_origin": "Application origin", "accounting_token": "Accounting token",
    "seq_no": "Sequence number", "offset": "Offset", "characterSet": "Character set", "encoding": "Encoding", "length": "Length",
    "coa": "Confirm on arrival", "cod": "Confirm on delivery", "exception": "Exception report", "expiration": "Expiration report",
    "pan": "Positive action", "nan": "Negative action", "pass_correlation_id": "Pass correlation id"}>
<@l.page title="Message ${f.message_id!}">
<p><a href="browser.do">Queue browser</a></p>
<table border="1">
<#list fields as name, label>
<tr><th>${label}</th><td><#if f[name]??>${f[name]?is_boolean?then(f[name]?c, f[name]?is_number?then(f[name]?c, f[name]?string))}</#if></td></tr>
</#list>
</table>
<h2>Data</h2>
<pre>${f.data!}</pre>
</@l.page>
