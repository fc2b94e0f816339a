<#-- Monitor templates (DisplayMonitorTemplatesAction, and the change actions redrawing the new-template form): the
     company's templates, then the new-template form (monitorTemplateForm) posting to ProcessNewMonitorTemplateAction. -->
<#import "/layout.ftl" as l>
<#import "templateFields.ftl" as t>
<#assign q = JspTaglibs["/WEB-INF/tlds/qflex.tld"]>
<@l.page title="Monitor templates">
<#if monitor_templates?has_content>
<table border="1">
<tr><th>Template</th><th>Criticality</th><th>Check every</th><th></th></tr>
<#list monitor_templates as o>
<tr><td><a href="monitorTemplate.do?monitor_template_id=${o.monitor_template_id?c}">${o.template_nm!}</a></td>
<td>${(o.criticalityType.description??)?then(msgResources.getMessage(o.criticalityType.description), "")}</td><td>${(o.polling_interval?c)!}</td>
<td><a href="processDeleteMonitorTemplate.do?monitor_template_id=${o.monitor_template_id?c}">delete</a></td></tr>
</#list>
</table>
<#else>
<p>No monitor templates.</p>
</#if>

<h2>New template</h2>
<@q.form action="/processNewMonitorTemplate">
<@t.fields f=monitorTemplateForm.map/>
<p><@q.submit value="Add"/></p>
</@q.form>
</@l.page>
