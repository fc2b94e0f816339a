<#-- One log file (DisplayLogFileAction: qmanager_id, path, fileName): file (name, folder, queue manager) and text, read
     over SSH; only a file directly in one of the queue manager's errors folders is read. -->
<#import "/layout.ftl" as l>
<@l.page title="Log file ${(file.fileName)!}">
<p><a href="logFileViewer.do?qmanager_id=${(logViewerForm.map.qmanager_id?c)!}">Log files</a> of ${(file.qmanager.qmanager_alias)!}</p>
<p>${(file.path)!}/${(file.fileName)!}</p>
<#if text??>
<pre>${text}</pre>
<#else>
<p>The file could not be read.</p>
</#if>
</@l.page>
