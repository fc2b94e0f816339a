<#-- One monitor template (MonitorTemplateAction, and the change actions redrawing it): monitorTemplateForm filled from
     it (mtemplate), posting to ProcessUpdateMonitorTemplateAction. -->
<#import "/layout.ftl" as l>
<#import "templateFields.ftl" as t>
<#assign q = JspTaglibs["/WEB-INF/tlds/qflex.tld"]>
<#assign f = monitorTemplateForm.map>
<@l.page title="Monitor template ${f.template_nm!}">
<p><a href="displayMonitorTemplates.do">All monitor templates</a></p>
<@q.form action="/processUpdateMonitorTemplate">
<input type="hidden" name="monitor_template_id" value="${(f.monitor_template_id?c)!}">
<@t.fields f=f/>
<p><@q.submit value="Save"/></p>
</@q.form>
<p><a href="processDeleteMonitorTemplate.do?monitor_template_id=${(f.monitor_template_id?c)!}">Delete</a></p>
</@l.page>
