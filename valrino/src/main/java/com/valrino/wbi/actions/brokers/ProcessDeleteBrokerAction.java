/*
 * Deletes the broker named by the wmbi_broker_id parameter, then removes its scheduled topology
 * discovery job. The delete goes through WmbiBrokerDelegate for the current company and user. The
 * job is removed only after that call returns, so an exception from the delete leaves the job in
 * place. The request then goes to action.success with the request's parameters.
 */
package com.valrino.wbi.actions.brokers;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.scheduling.WmbiTopologyDiscoverySchedulerService;
import com.valrino.qflex.util.StrutsUtil;
import com.valrino.wbi.business.delegates.WmbiBrokerDelegate;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ProcessDeleteBrokerAction extends QflexAction {

	/**
	 * Set through the setter below and dereferenced with no null check, so it must be injected
	 * before execute runs.
	 */
	private WmbiTopologyDiscoverySchedulerService wmbiTopologyDiscoverySchedulerService;

	@Override
	public ActionForward execute(HttpServletRequest request,
			HttpServletResponse response, ActionMapping mapping, ActionForm form)
			throws QflexApplicationException {

		Long wmbiBrokerId = StrutsUtil.getLongParameter("wmbi_broker_id",
				request);

		new WmbiBrokerDelegate(StrutsUtil.getApplicationState(request)
				.getCompany().getCompany_id(), StrutsUtil
				.getApplicationState(request).getQflexUser())
				.deleteBroker(wmbiBrokerId);
		// The job is identified by the session company id together with the broker id read above.
		wmbiTopologyDiscoverySchedulerService.deleteJob(StrutsUtil
				.getApplicationState(request).getCompany().getCompany_id(), wmbiBrokerId);

		return StrutsUtil.getForwardWithParameters("action.success", mapping,
				request);

	}

	public void setWmbiTopologyDiscoverySchedulerService(
			WmbiTopologyDiscoverySchedulerService wmbiTopologyDiscoverySchedulerService) {
		this.wmbiTopologyDiscoverySchedulerService = wmbiTopologyDiscoverySchedulerService;
	}
}
