/*
 * Builds the log-viewer page. The action sends qmanager_id from the request and the
 * application-state company id in a ViewLogViewerTO to LogFileViewerDelegate.viewLogFileViewer. It
 * then exposes the returned qmanagers and files lists as request attributes and forwards to
 * success.
 */
package com.valrino.qflex.actions.logs;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.logs.transferobjects.ViewLogViewerTO;
import com.valrino.qflex.business.delegates.LogFileViewerDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.Company;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

public class LogFileViewerAction extends QflexAction{

  /**
   * Holds the same text as the "files" attribute exposed in populateForm, but that method uses the
   * literal rather than this constant.
   */
  public static final String FILES = "files";

  @Override
  public ActionForward execute( HttpServletRequest request, HttpServletResponse response,
                                ActionMapping mapping, ActionForm form)
      throws QflexApplicationException {

    DynaActionForm forma = (DynaActionForm)form;

    populateForm( request, response, mapping, forma );

    return mapping.findForward("action.success");
  }

  public ViewLogViewerTO populateForm( HttpServletRequest request, HttpServletResponse response,
                                       ActionMapping mapping, DynaActionForm form)
      throws QflexApplicationException {

    Long qmanagerId = StrutsUtil.getLongParameter( "qmanager_id", request );

    Company company = StrutsUtil.getApplicationState( request ).getCompany();

    ViewLogViewerTO to = new ViewLogViewerTO();
    to.setCompany_id ( company.getCompany_id() );
    to.setQmanager_id ( qmanagerId );

    LogFileViewerDelegate delegate = new LogFileViewerDelegate( StrutsUtil.getApplicationState(request).getQflexUser() );

    // The returned TO replaces the local one, so the qmanager_id written to the form is whatever
    // the delegate returned.
    to = delegate.viewLogFileViewer( to );

    form.set( "qmanager_id", to.getQmanager_id() );

    StrutsUtil.expose( "qmanagers", to.getQmanagers(), request );
    StrutsUtil.expose( "files", to.getFiles(), request );

    return to;
  }

}
