/*
 * Deletes the recovery actions whose ids arrive as one string in the form property named by
 * RecoveryActionAction.RECOVERY_ACTION_IDS_PARAM. QflexUtil.splitStringToLongs splits that string
 * into Longs. Unlike the message purger actions, the RecoveryDelegate is built from the session
 * user alone, with no company id or scheduler services.
 */
package com.valrino.qflex.actions.recovery;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.business.delegates.RecoveryDelegate;
import com.valrino.qflex.util.QflexUtil;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/**
 * Processes a request to remove a set of recovery actions.
 */

public class ProcessDeleteRecoveryActionsAction extends QflexAction {

	@Override
	public ActionForward execute(HttpServletRequest request,
			HttpServletResponse response, ActionMapping mapping, ActionForm form)
			throws QflexApplicationException {

		DynaActionForm forma = (DynaActionForm) form;
		Long[] recoveryActionIds = QflexUtil
				.splitStringToLongs((String) forma
						.get(RecoveryActionAction.RECOVERY_ACTION_IDS_PARAM));

		new RecoveryDelegate(StrutsUtil.getApplicationState(request)
				.getQflexUser()).deleteRecoveryActions(recoveryActionIds);

		// The forward is built with StrutsUtil.getForwardWithParameters, which receives the
		// request, rather than the plain mapping.findForward the other actions use.
		return StrutsUtil.getForwardWithParameters("action.success", mapping,
				request);
	}

}
