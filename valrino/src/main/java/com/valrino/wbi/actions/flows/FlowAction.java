/*
 * Shows one message flow. It reads wmbi_flow_id, loads the flow through WmbiFlowDelegate for the
 * current user, copies it into the FlowForm, sets the form's execution group from the flow, and
 * exposes the flow as flow before forwarding to action.success.
 */
package com.valrino.wbi.actions.flows;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.WmbiFlow;
import com.valrino.qflex.util.StrutsUtil;
import com.valrino.wbi.business.commands.flows.transferobjects.ViewFlowTO;
import com.valrino.wbi.business.delegates.WmbiFlowDelegate;
import com.valrino.wbi.forms.FlowForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class FlowAction extends QflexAction {

	@Override
	public ActionForward execute(HttpServletRequest request,
			HttpServletResponse response, ActionMapping mapping, ActionForm form)
			throws QflexApplicationException {

		FlowForm forma = (FlowForm) form;
		
		Long wmbiFlowId = StrutsUtil.getLongParameter("wmbi_flow_id",
				request);

		ViewFlowTO to = new ViewFlowTO();

		to.setWmbi_flow_id(wmbiFlowId);

		// As with execution groups, the delegate is built only from the user and takes no company
		// id.
		to = new WmbiFlowDelegate(StrutsUtil.getApplicationState(request)
				.getQflexUser()).viewFlow(to);

		WmbiFlow flow = to.getFlow();

		StrutsUtil.fillInForm(flow, forma);
		// Set after fillInForm, so this value is the flow's own execution group object.
		forma.setExecGroup(flow.getExecGroup());

		StrutsUtil.expose("flow", flow, request);

		return mapping.findForward("action.success");

	}

}
