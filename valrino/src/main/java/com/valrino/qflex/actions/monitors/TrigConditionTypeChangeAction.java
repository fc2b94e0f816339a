/*
 * Overrides two adapter hooks, one taking the multi-monitor ViewMonitorsTO and one the
 * single-monitor ViewMonitorTO; the request, response, mapping and form are left unused.
 */
package com.valrino.qflex.actions.monitors;

import com.valrino.qflex.business.commands.monitors.transferobjects.ViewMonitorTO;
import com.valrino.qflex.business.commands.monitors.transferobjects.ViewMonitorsTO;
import com.valrino.qflex.business.delegates.QflexApplicationException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/**
 * Clears the monitor template id on both the add and update paths, so the retrieve that follows
 * runs without a template.
 */
public class TrigConditionTypeChangeAction extends MonitorChangeActionAdapter {

    /**
     * Add-path hook; changes only the transfer object it is handed.
     */
    public void insideAddBeforeRetrieve(HttpServletRequest request, HttpServletResponse response,
                                        ActionMapping mapping, DynaActionForm form, ViewMonitorsTO to) throws QflexApplicationException {

        // Null rather than a fixed id, so no template is applied.
        to.setMonitor_template_id(null);
    }

    /**
     * Update-path hook, given the single-monitor transfer object but cleared the same way.
     */
    public void insideUpdateBeforeRetrieve(HttpServletRequest request, HttpServletResponse response,
                                           ActionMapping mapping, DynaActionForm form, ViewMonitorTO to) throws QflexApplicationException {
        to.setMonitor_template_id(null);
    }
}
