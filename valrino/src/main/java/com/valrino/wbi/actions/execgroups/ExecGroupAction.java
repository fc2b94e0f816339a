/*
 * Shows one execution group. It reads wmbi_exec_group_id, loads the group through
 * WmbiExecGroupDelegate, copies it into the ExecGroupForm, sets the form's broker from the group,
 * and exposes the group as execGroup before forwarding to action.success.
 */
package com.valrino.wbi.actions.execgroups;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.WmbiExecGroup;
import com.valrino.qflex.util.StrutsUtil;
import com.valrino.wbi.business.commands.execgroups.transferobjects.ViewExecGroupTO;
import com.valrino.wbi.business.delegates.WmbiExecGroupDelegate;
import com.valrino.wbi.forms.ExecGroupForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ExecGroupAction extends QflexAction {

	@Override
	public ActionForward execute(HttpServletRequest request,
			HttpServletResponse response, ActionMapping mapping, ActionForm form)
			throws QflexApplicationException {

		Long wmbiExecGroupId = StrutsUtil.getLongParameter("wmbi_exec_group_id",
				request);

		ExecGroupForm forma = (ExecGroupForm) form;

		ViewExecGroupTO to = new ViewExecGroupTO();

		to.setWmbi_exec_group_id(wmbiExecGroupId);

		// This delegate is built from the user alone, with no company id, unlike the broker
		// delegates.
		to = new WmbiExecGroupDelegate(StrutsUtil.getApplicationState(request)
				.getQflexUser()).viewExecGroup(to);

		WmbiExecGroup execGroup = to.getExecGroup();

		StrutsUtil.fillInForm(execGroup, forma);
		
		// Set explicitly after fillInForm, so the form holds the group's own broker object.
		forma.setBroker(execGroup.getBroker());

		StrutsUtil.expose("execGroup", execGroup, request);

		return mapping.findForward("action.success");

	}
	
}
