<#-- Shared page frame. Pages call <@l.page title="...">body</@l.page> after <#import "/layout.ftl" as l>.
     Company and user come from the action (company, company_principal) or, on pages the request policies
     forward to, from the session state (SESSIONCONTEXT). Message keys are resolved with the Struts
     MessageResources of the request (bundles/messages). -->
<#macro page title>
<#if company??><#assign co = company><#elseif (SESSIONCONTEXT.company)??><#assign co = SESSIONCONTEXT.company></#if>
<#if company_principal??><#assign pr = company_principal><#elseif (SESSIONCONTEXT.principal)??><#assign pr = SESSIONCONTEXT.principal></#if>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>qflex - ${title}</title>
</head>
<body>
<#if co??><p>${co.company_nm!}</p></#if>
<#if pr??>
<p>${pr.principal_nm!} (${pr.username!}) | <a href="logout.do">Log out</a></p>
<p>
<a href="welcome.do">Dashboard</a> |
<a href="displayQmanagers.do">Queue managers</a> |
<a href="displayApplications.do">Applications</a> |
<a href="displayMonitors.do">Monitors</a> |
<a href="displayAlerts.do">Alerts</a> |
<a href="displayOperations.do">Operations</a> |
<a href="qmanagersStatsReport.do">Reports</a> |
<a href="reportSchedules.do">Report schedules</a> |
<a href="displayBrokers.do">Brokers</a> |
<a href="displayConfigChangeLog.do">Configuration changes</a> |
<a href="principal.do?principal_id=${pr.principal_id!}">My account</a> |
<a href="displayLicense.do">Licence</a>
<br>
<a href="browser.do">Queue browser</a> |
<a href="logFileViewer.do">Log files</a> |
<a href="displayMonitorTemplates.do">Monitor templates</a> |
<a href="displayPollingPolicies.do">Polling policies</a> |
<a href="displayRecoveryActions.do">Recovery actions</a> |
<a href="displayMaintenanceWindows.do">Maintenance windows</a> |
<a href="displayCollections.do">Statistics collections</a> |
<a href="displayMessagePurgers.do">Message purgers</a> |
<a href="displayCleanups.do">Cleanup</a> |
<a href="displayStatisticConsumers.do">Statistics consumers</a> |
<a href="displaySubscriptions.do">Broker subscriptions</a> |
<a href="displayConfigCollections.do">Configuration collections</a>
<#if (pr.role!"") == "ADM">
<br>Administration:
<a href="displayPrincipals.do">Users</a> |
<a href="company.do">Company</a> |
<a href="displayProperties.do?property_type=1">SNMP</a> |
<a href="displayProperties.do?property_type=2">SMTP</a> |
<a href="displayProperties.do?property_type=3">Settings</a> |
<a href="displayLdapProperties.do">LDAP</a> |
<a href="problemReport.do">Problem report</a>
</#if>
</p>
</#if>
<hr>
<h1>${title}</h1>
<@messages list=(APP_ERRORS!"") label="Error"/>
<@messages list=(Request["org.apache.struts.action.ERROR"]!"") label="Error"/>
<@messages list=(APP_MESSAGES!"") label="Message"/>
<@messages list=(Request["org.apache.struts.action.ACTION_MESSAGE"]!"") label="Message"/>
<#nested>
</body>
</html>
</#macro>

<#-- One list item per message of a Struts ActionMessages (nothing when absent, i.e. ""). -->
<#macro messages list label>
<#if list?is_hash && !list.isEmpty()>
<ul>
<#list list.get() as m>
<li>${label}: ${text(m)}</li>
</#list>
</ul>
</#if>
</#macro>

<#-- The text of an ActionMessage: its key itself when it is not a resource key, else the bundle text. -->
<#function text m>
<#local res = (Request["org.apache.struts.action.MESSAGE"])!"">
<#if !m.resource || !res?is_hash>
<#return m.key>
<#elseif m.values?? && m.values?size gt 0>
<#return res.getMessage(m.key, m.values)>
<#else>
<#return res.getMessage(m.key)>
</#if>
</#function>
