/*
 * Prepares the recovery action page for the current company. A ViewRecoveryActionsTO with the
 * company id is filled by RecoveryDelegate.viewRecoveryActionPolicies. The returned recovery
 * actions are exposed on the request along with every RecoveryActionTypeEnum constant, and then
 * control forwards to action.success.
 */
package com.valrino.qflex.actions.admin;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.recovery.transferobjects.ViewRecoveryActionsTO;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.business.delegates.RecoveryDelegate;
import com.valrino.qflex.data.Company;
import com.valrino.qflex.data.enums.RecoveryActionTypeEnum;
import com.valrino.qflex.forms.RecoveryActionForm;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DisplayRecoveryActionsAction extends QflexAction {

	public ActionForward execute(HttpServletRequest request, HttpServletResponse response,
            ActionMapping mapping, ActionForm form) throws QflexApplicationException {

		RecoveryActionForm recoveryActionForm = (RecoveryActionForm) form;
    	
		// Retrieve the current company 
		Company company = StrutsUtil.getApplicationState(request).getCompany();

		ViewRecoveryActionsTO viewRecoveryActionsTO = new ViewRecoveryActionsTO();
		viewRecoveryActionsTO.setCompany_id(company.getCompany_id());

		// Now utilize the delegate to perform the command.
		RecoveryDelegate r_delegate = new RecoveryDelegate(StrutsUtil.getApplicationState(request).getQflexUser());
		// The delegate's result replaces the local TO; if the call throws, the form and the
		// request are left untouched.
		viewRecoveryActionsTO = r_delegate.viewRecoveryActionPolicies(viewRecoveryActionsTO);

		recoveryActionForm.set("company_id", company.getCompany_id());
		StrutsUtil.expose("recovery_actions", viewRecoveryActionsTO.getRecoveryActions(), request);
		// values() returns a new array of all enum constants in declaration order on each call, so
		// the choice list follows the order in which the enum declares them.
		StrutsUtil.expose("recoveryActionTypes", RecoveryActionTypeEnum.values(), request);			

		return mapping.findForward("action.success");
	}
}
