/*
 * Handles a change of queue manager on the monitor page. Both before-retrieve hooks clear the
 * monitor template id on the transfer object, so the lookup that follows runs without a template
 * while the form keeps its value.
 */
package com.valrino.qflex.actions.monitors;

import com.valrino.qflex.business.commands.monitors.transferobjects.ViewMonitorTO;
import com.valrino.qflex.business.commands.monitors.transferobjects.ViewMonitorsTO;
import com.valrino.qflex.business.delegates.QflexApplicationException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

public class MonitorQmanagerChangeAction extends MonitorChangeActionAdapter {
	@Override
	public void insideAddBeforeRetrieve(HttpServletRequest request,
			HttpServletResponse response, ActionMapping mapping,
			DynaActionForm form, ViewMonitorsTO to)
			throws QflexApplicationException {
		// Only the transfer object is changed; the form field stays as submitted.
		to.setMonitor_template_id(null);
	}

	@Override
	public void insideUpdateBeforeRetrieve(HttpServletRequest request,
			HttpServletResponse response, ActionMapping mapping,
			DynaActionForm form, ViewMonitorTO to)
			throws QflexApplicationException {
		to.setMonitor_template_id(null);
	}
}
