/*
 * Shows one recovery action, identified by the recovery_action_id request parameter. The id goes
 * into a ViewRecoveryActionTO, and RecoveryDelegate returns a transfer object holding the action
 * for the session user. The action is copied into the form and exposed to the page along with
 * every recovery action type. The class also owns the form property name for id lists that
 * ProcessDeleteRecoveryActionsAction reads.
 */
package com.valrino.qflex.actions.recovery;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.recovery.transferobjects.ViewRecoveryActionTO;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.business.delegates.RecoveryDelegate;
import com.valrino.qflex.data.RecoveryAction;
import com.valrino.qflex.data.enums.RecoveryActionTypeEnum;
import com.valrino.qflex.forms.RecoveryActionForm;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Used to view details of a recovery action.
 */

public class RecoveryActionAction extends QflexAction {

	/**
	 * Form property name for a string of selected recovery action ids; it is used by
	 * ProcessDeleteRecoveryActionsAction.
	 */
	public static final String RECOVERY_ACTION_IDS_PARAM = "recovery_action_ids";

	@Override
	public ActionForward execute(HttpServletRequest request,
			HttpServletResponse response, ActionMapping mapping, ActionForm form)
			throws QflexApplicationException {

		RecoveryActionForm forma = (RecoveryActionForm) form;

		// Reads a single id from the request parameter, which is separate from the id-list form
		// property above.
		Long recoveryActionId = StrutsUtil.getLongParameter(
				"recovery_action_id", request);

		ViewRecoveryActionTO to = new ViewRecoveryActionTO();
		to.setRecovery_action_id(recoveryActionId);

		// to is reassigned to the delegate's returned object, so the action is read from the
		// result rather than from the request object.
		to = new RecoveryDelegate(StrutsUtil.getApplicationState(request)
				.getQflexUser()).viewRecoveryAction(to);

		RecoveryAction recoveryAction = to.getRecoveryAction();

		StrutsUtil.fillInForm(recoveryAction, forma);

		StrutsUtil.expose("action", recoveryAction, request);

		// values() returns every RecoveryActionTypeEnum constant in declaration order. A newly
		// added type therefore appears in the page's choices without any change here.
		StrutsUtil.expose("recoveryActionTypes",
				RecoveryActionTypeEnum.values(), request);

		return mapping.findForward("action.success");

	}

}
