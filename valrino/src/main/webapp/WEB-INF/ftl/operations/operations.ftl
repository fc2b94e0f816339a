<#-- Operations console (DisplayOperationsAction; page after a status change): qmanagers (with collectionPolicy) and
     monitors. Each form posts a comma-separated id list (operationsForm collection_policy_ids / monitor_ids) and
     btnStatus Enable or Disable (ProcessChangeCollectionsStatusAction, ProcessChangeMonitorsStatusAction). -->
<#import "/layout.ftl" as l>
<#assign q = JspTaglibs["/WEB-INF/tlds/qflex.tld"]>
<#macro buttons><@q.submit property="btnStatus" value="Enable"/> <@q.submit property="btnStatus" value="Disable"/></#macro>
<@l.page title="Operations">
<h2>Statistics collections</h2>
<#assign policies = []>
<#list qmanagers![] as m><#if m.collectionPolicy??><#assign policies = policies + [m.collectionPolicy]></#if></#list>
<#if policies?has_content>
<table border="1">
<tr><th>Queue manager</th><th>Status</th><th></th></tr>
<#list policies as p>
<tr><td>${p.qmanager.qmanager_alias!}</td><td><#if (p.status!0) == 1>running<#else>stopped</#if></td>
<td><@q.form action="/processChangeCollectionsStatus"><input type="hidden" name="collection_policy_ids" value="${p.collection_policy_id?c}"><@buttons/></@q.form></td></tr>
</#list>
</table>
<@q.form action="/processChangeCollectionsStatus">
<input type="hidden" name="collection_policy_ids" value="<#list policies as p>${p.collection_policy_id?c}<#sep>,</#list>">
<p>All collections: <@buttons/></p>
</@q.form>
<#else>
<p>No statistics collections.</p>
</#if>

<h2>Monitors</h2>
<#if monitors?has_content>
<table border="1">
<tr><th>Monitor</th><th>Queue manager</th><th>Criticality</th><th>Status</th><th></th></tr>
<#list monitors as m>
<tr><td>${m.monitor_nm!m.message_text!}</td><td>${(m.qmanager.qmanager_alias)!}</td><td>${msgResources.getMessage(m.criticalityType.description)}</td>
<td><#if (m.status!0) == 1>running<#else>stopped</#if></td>
<td><@q.form action="/processChangeMonitorsStatus"><input type="hidden" name="monitor_ids" value="${m.monitor_id?c}"><@buttons/></@q.form></td></tr>
</#list>
</table>
<@q.form action="/processChangeMonitorsStatus">
<input type="hidden" name="monitor_ids" value="<#list monitors as m>${m.monitor_id?c}<#sep>,</#list>">
<p>All monitors: <@buttons/></p>
</@q.form>
<#else>
<p>No monitors.</p>
</#if>
</@l.page>
