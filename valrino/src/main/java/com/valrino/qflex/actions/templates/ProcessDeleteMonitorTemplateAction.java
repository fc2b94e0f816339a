/*
 * Deletes the monitor template whose id comes from the monitor_template_id request parameter,
 * acting as the current user through MonitorTemplateDelegate, then forwards to "action.success". A
 * QflexApplicationException from the delegate leaves execute before the forward is looked up.
 */
package com.valrino.qflex.actions.templates;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.delegates.MonitorTemplateDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ProcessDeleteMonitorTemplateAction extends QflexAction
{
    public ActionForward execute( HttpServletRequest request, HttpServletResponse response, ActionMapping mapping, ActionForm form )
        throws QflexApplicationException
    {
        Long monitorTemplateId = StrutsUtil.getLongParameter( "monitor_template_id", request );

        new MonitorTemplateDelegate( StrutsUtil.getApplicationState( request ).getQflexUser() ).deleteMonitorTemplate( monitorTemplateId );

        return mapping.findForward( "action.success" );
    }
}
