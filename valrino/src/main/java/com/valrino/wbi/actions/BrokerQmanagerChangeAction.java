/*
 * Shows the broker list again: the inherited populateForm loads the current company's brokers and
 * the MQTT QoS choices into request attributes, then the request forwards to action.success.
 */
package com.valrino.wbi.actions;

import com.valrino.qflex.business.delegates.QflexApplicationException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

public class BrokerQmanagerChangeAction extends DisplayBrokersAction {

	@Override
	public ActionForward execute(HttpServletRequest request,
			HttpServletResponse response, ActionMapping mapping, ActionForm form)
			throws QflexApplicationException {
		DynaActionForm forma = (DynaActionForm) form;
		
		// The cast form is passed on, but the data reaches the view through the exposed request
		// attributes.
		populateForm(request, response, mapping, forma);

		return mapping.findForward("action.success");

	}
}
