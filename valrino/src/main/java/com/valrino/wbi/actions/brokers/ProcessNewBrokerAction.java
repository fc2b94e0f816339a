/*
 * Registers a new broker from submitted form data and, if the create command reports no messages,
 * schedules topology discovery for it. The form is copied into a WmbiBroker, stamped with the
 * session company id, wrapped in a CreateBrokerTO and passed to WmbiBrokerDelegate.createBroker,
 * which returns the command. The command's ActionMessages choose the branch: each message becomes
 * an application error, or else two success messages are added and a discovery job is created.
 * Both paths forward to action.success.
 */
package com.valrino.wbi.actions.brokers;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.WmbiBroker;
import com.valrino.qflex.scheduling.WmbiTopologyDiscoverySchedulerService;
import com.valrino.qflex.util.StrutsUtil;
import com.valrino.wbi.business.commands.brokers.CreateBrokerCommand;
import com.valrino.wbi.business.commands.brokers.transferobjects.CreateBrokerTO;
import com.valrino.wbi.business.delegates.WmbiBrokerDelegate;
import com.valrino.wbi.forms.BrokerForm;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

public class ProcessNewBrokerAction extends QflexAction {

	/**
	 * Injected by the setter and used only on the success branch.
	 */
	private WmbiTopologyDiscoverySchedulerService wmbiTopologyDiscoverySchedulerService;

	@Override
	public ActionForward execute(HttpServletRequest request,
			HttpServletResponse response, ActionMapping mapping, ActionForm form)
			throws QflexApplicationException {

		BrokerForm forma = (BrokerForm) form;

		long companyId = StrutsUtil.getApplicationState(request)
				.getCompany().getCompany_id();

		WmbiBroker broker = (WmbiBroker) StrutsUtil.fillInFields(
				WmbiBroker.class, forma);

		// The company id comes from the session state and overwrites any value copied from the
		// form.
		broker.setCompany_id(companyId);

		CreateBrokerTO to = new CreateBrokerTO();

		to.setBroker(broker);

		CreateBrokerCommand cmd = new WmbiBrokerDelegate(
				companyId, StrutsUtil.getApplicationState(request)
						.getQflexUser()).createBroker(to);

		ActionMessages errors = cmd.getActionMessages();

		// If there are any messages, each is copied to the request's application errors and no job
		// is scheduled, so a failed registration leaves nothing for the scheduler.
		if (!errors.isEmpty()) {

			Iterator iter = errors.get();

			while (iter.hasNext()) {

				ActionMessage msg = (ActionMessage) iter.next();

				StrutsUtil.addApplicationError(msg, request);
			}

		} else {

			// Both messages take the broker name as their single argument.
			ActionMessage msg1 = new ActionMessage("brokerForm.new.registered",
					broker.getBroker_nm());

			ActionMessage msg2 = new ActionMessage(
					"brokerForm.new.reading.topology", broker.getBroker_nm());

			StrutsUtil.addApplicationMessage(msg1, request);

			StrutsUtil.addApplicationMessage(msg2, request);

			// The job is created from the broker object built from the form, not from anything the
			// command returned.
			wmbiTopologyDiscoverySchedulerService.createJob(companyId, broker);
		}

		return mapping.findForward("action.success");

	}

	public void setWmbiTopologyDiscoverySchedulerService(
			WmbiTopologyDiscoverySchedulerService wmbiTopologyDiscoverySchedulerService) {
		this.wmbiTopologyDiscoverySchedulerService = wmbiTopologyDiscoverySchedulerService;
	}
}
