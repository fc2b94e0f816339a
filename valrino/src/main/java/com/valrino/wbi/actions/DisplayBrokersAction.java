/*
 * Loads the brokers of the current company and puts them, with the MQTT QoS list, into the request
 * for the view. execute casts the form and hands off to populateForm, which builds a ViewBrokersTO
 * carrying the company id, sends it to WmbiBrokerDelegate.viewBrokers, exposes the result and
 * returns the transfer object to its caller.
 */
package com.valrino.wbi.actions;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.Company;
import com.valrino.qflex.util.QflexUtil;
import com.valrino.qflex.util.StrutsUtil;
import com.valrino.wbi.business.commands.brokers.transferobjects.ViewBrokersTO;
import com.valrino.wbi.business.delegates.WmbiBrokerDelegate;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

public class DisplayBrokersAction extends QflexAction {

	@Override
	public ActionForward execute(HttpServletRequest request,
			HttpServletResponse response, ActionMapping mapping, ActionForm form)
			throws QflexApplicationException {
		DynaActionForm forma = (DynaActionForm) form;

		populateForm(request, response, mapping, forma);

		return mapping.findForward("action.success");

	}

	/**
	 * Needs a company in the application state. The returned TO is the one the delegate returned,
	 * not the one created here.
	 */
	public ViewBrokersTO populateForm(HttpServletRequest request,
			HttpServletResponse response, ActionMapping mapping, DynaActionForm form)
			throws QflexApplicationException {

		Company company = StrutsUtil.getApplicationState(request).getCompany();

		ViewBrokersTO to = new ViewBrokersTO();

		to.setCompany_id(company.getCompany_id());

		// The company id goes both into the TO and into the delegate's constructor. The delegate's
		// return value replaces the local reference.
		to = new WmbiBrokerDelegate(company.getCompany_id(), StrutsUtil
				.getApplicationState(request).getQflexUser()).viewBrokers(to);

		// Both attribute names are fixed strings; renaming one changes what the forwarded request
		// carries.
		StrutsUtil.expose("wmbi_brokers", to.getBrokers(), request);
		StrutsUtil.expose("mqtt_qos_list", QflexUtil.getMqttQosList(), request);

		return to;
	}
}
