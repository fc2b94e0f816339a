/*
 * Handles a change of monitor type on the monitor page. Both before-retrieve hooks drop the
 * monitor template id from the transfer object, so the following lookup is made without a template
 * while the form keeps its monitor_template_id.
 */
package com.valrino.qflex.actions.monitors;

import com.valrino.qflex.business.commands.monitors.transferobjects.ViewMonitorTO;
import com.valrino.qflex.business.commands.monitors.transferobjects.ViewMonitorsTO;
import com.valrino.qflex.business.delegates.QflexApplicationException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

public class MonitorTypeChangeAction extends MonitorChangeActionAdapter
{
    @Override
    public void insideAddBeforeRetrieve(HttpServletRequest request, 
            HttpServletResponse response, 
            ActionMapping mapping, 
            DynaActionForm form, ViewMonitorsTO to) throws QflexApplicationException 
    {
        // Only the transfer object is changed; the form field stays as submitted.
        to.setMonitor_template_id(null);
    }
    
    @Override
    public void insideUpdateBeforeRetrieve(HttpServletRequest request,
            HttpServletResponse response, ActionMapping mapping,
            DynaActionForm form, ViewMonitorTO to) throws QflexApplicationException {
        to.setMonitor_template_id(null);
    }
}
