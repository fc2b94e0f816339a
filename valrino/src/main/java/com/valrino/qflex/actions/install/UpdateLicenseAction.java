package com.valrino.qflex.actions.install;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.companies.UpdateLicenseCommand;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.Company;
import com.valrino.qflex.util.QflexApplicationState;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.DynaActionForm;

/**
 * This action is responsible for updating an existing license. The only part of the form
 * that the user can modify is the license string. All other information will be determined
 * based on the license.
 */
public class UpdateLicenseAction extends QflexAction {

	/**
	 * The main entry point for the action. Here we will save the entered license string.
	 */
	public ActionForward execute(HttpServletRequest request, HttpServletResponse response, ActionMapping mapping,
			ActionForm form) throws QflexApplicationException 
	{
		DynaActionForm forma = (DynaActionForm)form;

		// Save the updated company information.
		try {
			String license = (String)forma.get("license");
			QflexApplicationState appCtx = StrutsUtil.getApplicationState(request);
			Company company = appCtx.getCompany();

			// The license is applied to the company held in the session. The form supplies only
			// the license string.
			UpdateLicenseCommand cmd = new UpdateLicenseCommand(company.getCompany_id(), license);
			cmd.run();
			// The session company is replaced only after run succeeds, using the command's result.
			appCtx.setCompany(cmd.getCompany());
        } catch (Exception e) {
			// Every exception, including a missing session company, is reported to the user as an
			// invalid license.
			StrutsUtil.addApplicationError(
					new ActionMessage("licenseForm.updateLicense.invalidLicense"), 
					request);
			return mapping.findForward("action.failure");
		}

		return mapping.findForward("action.success");
	}
}
