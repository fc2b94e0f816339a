<#-- One monitor (MonitorAction, and the change actions redrawing it): monitorForm filled from it, posting to
     ProcessUpdateMonitorAction, which updates it, or with saveas stores the form as a new monitor. -->
<#import "/layout.ftl" as l>
<#import "monitorFields.ftl" as m>
<#assign q = JspTaglibs["/WEB-INF/tlds/qflex.tld"]>
<#assign f = monitorForm.map>
<@l.page title="Monitor ${f.monitor_nm!}">
<p><a href="displayMonitors.do">All monitors</a></p>
<@q.form action="/processUpdateMonitor">
<input type="hidden" name="monitor_id" value="${m.id(f.monitor_id)}">
<@m.fields f=f/>
<p><@q.submit value="Save"/> <@q.submit property="saveas" value="Save as new"/></p>
</@q.form>
<p><a href="processDeleteMonitors.do?monitor_ids=${m.id(f.monitor_id)}">Delete</a></p>
</@l.page>
