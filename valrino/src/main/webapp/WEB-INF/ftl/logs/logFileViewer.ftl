<#-- Log files (LogFileViewerAction, qmanager_id, else the company's first queue manager): qmanagers, and files, the MQ
     error logs and FDC files found over SSH in <data root>/errors and <data root>/qmgrs/<name>/errors of the queue
     manager's host. Each links to DisplayLogFileAction (qmanager_id, path, fileName). -->
<#import "/layout.ftl" as l>
<@l.page title="Log files">
<#assign qmId = (logViewerForm.map.qmanager_id?c)!"">
<p>Queue manager: <#list qmanagers as m><#if m.qmanager_id?c == qmId><b>${m.qmanager_alias!}</b><#else><a href="logFileViewer.do?qmanager_id=${m.qmanager_id?c}">${m.qmanager_alias!}</a></#if><#sep> | </#list></p>
<#if files?has_content>
<table border="1">
<tr><th>Folder</th><th>File</th></tr>
<#list files as x>
<tr><td>${x.path!}</td><td><a href="displayLogFile.do?qmanager_id=${qmId}&amp;path=${x.path?url}&amp;fileName=${x.fileName?url}">${x.fileName}</a></td></tr>
</#list>
</table>
<#else>
<p>No log files (the queue manager's host, data root, user and password are needed to read them over SSH).</p>
</#if>
</@l.page>
