<#-- Problem report (ProblemReportAction): adminProperties, the administration settings by property name. -->
<#import "/layout.ftl" as l>
<@l.page title="Problem report">
<table border="1">
<#list adminProperties?keys?sort as k>
<tr><th>${msgResources.getMessage(k)}</th><td>${adminProperties[k]}</td></tr>
</#list>
</table>
</@l.page>
