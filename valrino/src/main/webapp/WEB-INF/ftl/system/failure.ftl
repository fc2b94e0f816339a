<#-- Global forward system.failure (and DefaultAction's action.failure): the errors, and the stack trace when
     there is one (error_stacktrace). -->
<#import "/layout.ftl" as l>
<@l.page title="System failure">
<p>The request could not be completed.</p>
<#if error_stacktrace??>
<pre>${error_stacktrace}</pre>
</#if>
<p><a href="default.do">Start page</a></p>
</@l.page>
