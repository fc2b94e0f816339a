package com.valrino.qflex.actions.install;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.scheduling.ScheduledJobEngager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;
import org.apache.struts.upload.FormFile;

/**
 * This class is responsible for processing a Qflex module install. When a non-empty file
 * has been uploaded, the install flag is cleared and the scheduled jobs are engaged again.
 */
public class InstallAction extends QflexAction {

	/**
	 * This is set through setJobEngager and used whenever a non-empty file is uploaded, so it must
	 * be injected before execute runs.
	 */
	private ScheduledJobEngager jobEngager;

	/**
	 * The main entry point for the action.  Here we retrieve the uploaded file and, if it is
	 * not empty, reschedule the jobs while marking the application as not yet initialized.
	 */
	public ActionForward execute(HttpServletRequest request, HttpServletResponse response, ActionMapping mapping,
			ActionForm form) throws QflexApplicationException 
	{
		DynaActionForm forma = (DynaActionForm)form;

		try {
			FormFile formFile = (FormFile)forma.get("filename");

			// A missing or zero-byte upload skips every side effect and still forwards to success.
			if (formFile != null && formFile.getFileSize() > 0) {
				HttpSession session = request.getSession(true);
				session.removeAttribute("installInProgress");
				// The flag is FALSE while scheduleJobs runs and becomes TRUE only after it
				// returns. If scheduling throws, the flag stays FALSE and the failure forward is
				// taken.
				getServletContext().setAttribute("QFLEX_ALREADY_INITIALZED", Boolean.FALSE);
				jobEngager.scheduleJobs();
				getServletContext().setAttribute("QFLEX_ALREADY_INITIALZED", Boolean.TRUE);
			}
		} catch (Exception e) {
			// Any exception in the block, including one from scheduleJobs, leads to the failure
			// forward.
			return mapping.findForward("action.failure");
		}

		return mapping.findForward("action.success");
	}

	/**
	 * @param jobEngager the jobEngager to set
	 */
	public void setJobEngager(ScheduledJobEngager jobEngager) {
		this.jobEngager = jobEngager;
	}

}
