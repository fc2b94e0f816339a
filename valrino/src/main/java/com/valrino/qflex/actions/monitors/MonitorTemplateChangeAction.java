/*
 * Applies a chosen monitor template to the form after the monitor data is loaded, on both add and
 * update. When the form holds a monitor_template_id, the template on the returned transfer object
 * is copied into the form and its message and recovery types fill empty texts. Its alert type,
 * polling policy and recovery action ids are written through MonitorTemplateChangeActionTemplate's
 * helpers, and the template is exposed as mtemplate.
 */
package com.valrino.qflex.actions.monitors;

import com.valrino.qflex.actions.templates.MonitorTemplateChangeActionTemplate;
import com.valrino.qflex.business.commands.monitors.transferobjects.AbstractViewMonitorTO;
import com.valrino.qflex.business.commands.monitors.transferobjects.ViewMonitorTO;
import com.valrino.qflex.business.commands.monitors.transferobjects.ViewMonitorsTO;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.MonitorTemplate;
import com.valrino.qflex.forms.MonitorForm;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

public class MonitorTemplateChangeAction extends MonitorChangeActionAdapter {

    /**
     * Takes globalTo as the common base type so that the add and update hooks can share this
     * method.
     */
    public void useMonitorTemplate(HttpServletRequest request,
        HttpServletResponse response, ActionMapping mapping, DynaActionForm form, AbstractViewMonitorTO globalTo)
        throws QflexApplicationException 
    {
        MonitorForm forma = (MonitorForm) form;
        Long monitorTemplateId = (Long) forma.get("monitor_template_id");
        // With no template id in the form, the form and request are left untouched. With one, the
        // transfer object's template is used directly, so it must be present.
        if (monitorTemplateId != null) {
            MonitorTemplate mtemplate = globalTo.getMonitorTemplate();
            StrutsUtil.fillInForm(mtemplate, forma);

            // As the defaults in execute(), only where the template's condition has a message or
            // recovery type.
            if (StringUtils.isEmpty((String) forma.get("message_text")) && mtemplate.getMessageType() != null) {
                forma.set("message_text", mtemplate.getMessageType().getDescription(this.messageSource));
            }
            if (StringUtils.isEmpty((String) forma.get("recovery_text")) && mtemplate.getRecoveryType() != null) {
                forma.set("recovery_text", mtemplate.getRecoveryType().getDescription(this.messageSource));
            }
            // Written after fillInForm, so these id lists come from the template's own selections.
            MonitorTemplateChangeActionTemplate.exposeAlertTypes(mtemplate, request, forma);
            MonitorTemplateChangeActionTemplate.exposePollingPolicies(mtemplate, request, forma);
            MonitorTemplateChangeActionTemplate.exposeRecoveryActions(mtemplate, request, forma);
            StrutsUtil.expose("mtemplate", mtemplate, request);
        }
    }
	
    /**
     * Runs after viewMonitors, so the template comes from the returned transfer object.
     */
    @Override
    public void insideAdd(HttpServletRequest request, HttpServletResponse response, ActionMapping mapping,
            DynaActionForm form, ViewMonitorsTO to) throws QflexApplicationException {
        useMonitorTemplate(request, response, mapping, form, to);
    }

    /**
     * Runs after viewMonitor has filled the form from the stored monitor, so the template's values
     * are written on top of it.
     */
    @Override
    public void insideUpdate(HttpServletRequest request, HttpServletResponse response, ActionMapping mapping,
            DynaActionForm form, ViewMonitorTO to) throws QflexApplicationException {
        useMonitorTemplate(request, response, mapping, form, to);
    }
}
