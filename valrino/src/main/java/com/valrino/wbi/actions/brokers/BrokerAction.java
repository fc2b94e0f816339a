/*
 * Prepares one broker for editing. It reads wmbi_broker_id from the request, fetches the broker
 * through WmbiBrokerDelegate for the current company and user, copies the broker's properties into
 * the BrokerForm, and exposes the broker and the MQTT QoS list before forwarding to
 * action.success.
 */
package com.valrino.wbi.actions.brokers;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.WmbiBroker;
import com.valrino.qflex.util.QflexUtil;
import com.valrino.qflex.util.StrutsUtil;
import com.valrino.wbi.business.commands.brokers.transferobjects.ViewBrokerTO;
import com.valrino.wbi.business.delegates.WmbiBrokerDelegate;
import com.valrino.wbi.forms.BrokerForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class BrokerAction extends QflexAction {

	@Override
	public ActionForward execute(HttpServletRequest request,
			HttpServletResponse response, ActionMapping mapping, ActionForm form)
			throws QflexApplicationException {

		BrokerForm forma = (BrokerForm) form;

		Long wmbiBrokerId = StrutsUtil.getLongParameter("wmbi_broker_id",
				request);

		ViewBrokerTO to = new ViewBrokerTO();

		to.setWmbi_broker_id(wmbiBrokerId);

		to = new WmbiBrokerDelegate(StrutsUtil.getApplicationState(request)
				.getCompany().getCompany_id(), StrutsUtil
				.getApplicationState(request).getQflexUser()).viewBroker(to);

		WmbiBroker broker = to.getBroker();

		// Filling the form from the loaded broker fills in the edit fields. The same broker object
		// is also exposed below as broker.
		StrutsUtil.fillInForm(broker, forma);

		StrutsUtil.expose("broker", broker, request);
		StrutsUtil.expose("mqtt_qos_list", QflexUtil.getMqttQosList(), request);
		
		return mapping.findForward("action.success");

	}

}
