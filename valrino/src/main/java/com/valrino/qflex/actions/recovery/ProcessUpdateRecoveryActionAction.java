/*
 * Updates one recovery action. StrutsUtil.fillInFields builds a fresh RecoveryAction from the
 * submitted RecoveryActionForm, and RecoveryDelegate.updateRecoveryAction receives it for the
 * session user. Nothing is loaded first, so every value sent comes from the form.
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
 * Processes a request to update a recovery action.
 */

public class ProcessUpdateRecoveryActionAction extends QflexAction {

	@Override
	public ActionForward execute(HttpServletRequest request,
			HttpServletResponse response, ActionMapping mapping, ActionForm form)
			throws QflexApplicationException {

		RecoveryActionForm forma = (RecoveryActionForm) form;
		// The object is rebuilt from form fields only. Values the form does not carry are
		// therefore not taken from any stored record here.
		RecoveryAction recoveryAction = (RecoveryAction) StrutsUtil
				.fillInFields(RecoveryAction.class, forma);

		new RecoveryDelegate(StrutsUtil.getApplicationState(request)
				.getQflexUser()).updateRecoveryAction(recoveryAction);

		return mapping.findForward("action.success");

	}

}
