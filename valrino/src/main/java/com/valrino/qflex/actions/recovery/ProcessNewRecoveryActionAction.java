/*
 * Creates one recovery action. StrutsUtil.fillInFields copies the submitted RecoveryActionForm
 * into a new RecoveryAction, and RecoveryDelegate.createRecoveryAction receives it for the session
 * user. No company id is passed, unlike the queue purger actions.
 */
package com.valrino.qflex.actions.recovery;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.business.delegates.RecoveryDelegate;
import com.valrino.qflex.data.RecoveryAction;
import com.valrino.qflex.forms.RecoveryActionForm;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Process a request to add a new recovery action.
 */

public class ProcessNewRecoveryActionAction extends QflexAction {

	@Override
	public ActionForward execute(HttpServletRequest request,
			HttpServletResponse response, ActionMapping mapping, ActionForm form)
			throws QflexApplicationException {

		// The cast requires the mapping to bind a RecoveryActionForm; any other form fails here
		// with ClassCastException.
		RecoveryActionForm forma = (RecoveryActionForm) form;
		RecoveryAction recoveryAction = (RecoveryAction) StrutsUtil
				.fillInFields(RecoveryAction.class, forma);

		new RecoveryDelegate(StrutsUtil.getApplicationState(request)
				.getQflexUser()).createRecoveryAction(recoveryAction);

		return mapping.findForward("action.success");

	}

}
