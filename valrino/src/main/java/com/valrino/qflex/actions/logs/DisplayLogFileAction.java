/*
 * Shows one log file. The action reads qmanager_id, path and fileName from the request and puts
 * them, with the company id from application state, into a LogFileTO. It passes that TO to
 * LogFileViewerDelegate.viewLogFile. From the returned TO it writes qmanager_id back into the form
 * and exposes the file text and LogFile as request attributes "text" and "file", then forwards to
 * success.
 */
package com.valrino.qflex.actions.logs;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.logs.transferobjects.LogFile;
import com.valrino.qflex.business.commands.logs.transferobjects.LogFileTO;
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

public class DisplayLogFileAction extends QflexAction{

  @Override
  public ActionForward execute( HttpServletRequest request, HttpServletResponse response,
                                ActionMapping mapping, ActionForm form)
      throws QflexApplicationException {

    DynaActionForm forma = (DynaActionForm)form;

    // populateForm must finish before the forward so the view finds "text" and "file" already set;
    // its returned TO is not used here.
    populateForm( request, response, mapping, forma );

    return mapping.findForward("action.success");
  }

  public LogFileTO populateForm( HttpServletRequest request, HttpServletResponse response,
                                 ActionMapping mapping, DynaActionForm form)
      throws QflexApplicationException {

    Long qmanagerId = StrutsUtil.getLongParameter( "qmanager_id", request );
    String path     = StrutsUtil.getParameter( "path", request );
    String fileName = StrutsUtil.getParameter( "fileName", request );

    // The company id comes from the application state rather than from a request parameter, so a
    // request cannot pick another company.
    Company company = StrutsUtil.getApplicationState( request ).getCompany();

    LogFileTO to = new LogFileTO();
    to.setCompany_id ( company.getCompany_id() );
    to.setQmanager_id ( qmanagerId );

    LogFile logFile = new LogFile();
    logFile.setFileName( fileName );
    logFile.setPath( path );

    to.setLogFile ( logFile );

    LogFileViewerDelegate delegate = new LogFileViewerDelegate( StrutsUtil.getApplicationState(request).getQflexUser() );

    // The delegate's result replaces the local TO, so every read below uses what the delegate
    // returned, not the values set above.
    to = delegate.viewLogFile( to );

    // Writing back the returned qmanager_id keeps the form's value equal to the one the delegate
    // reported, even if it differs from the request parameter.
    form.set( "qmanager_id", to.getQmanager_id() );

    StrutsUtil.expose( "text", to.getText(), request );
    StrutsUtil.expose( "file", to.getLogFile(), request );

    return to;
  }

}
