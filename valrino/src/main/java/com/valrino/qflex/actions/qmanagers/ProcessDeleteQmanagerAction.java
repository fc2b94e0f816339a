/*
 * Deletes one queue manager, chosen by the qmanager_id request parameter, for the company held in
 * the session's application state. The three scheduler services arrive through setters and are
 * only passed on, with the company id and current user, to a QmanagerDelegate that does the
 * deletion, so those setters must have run before execute. On success control forwards to
 * action.success with the request's parameters, and a QflexApplicationException from the delegate
 * propagates to the caller.
 */
package com.valrino.qflex.actions.qmanagers;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.business.delegates.QmanagerDelegate;
import com.valrino.qflex.scheduling.AlertSchedulerService;
import com.valrino.qflex.scheduling.CollectionSchedulerService;
import com.valrino.qflex.scheduling.ConfigCollectionSchedulerService;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ProcessDeleteQmanagerAction extends QflexAction
{
    /**
     * Set through the setters below and read only when the delegate is built in execute.
     */
    private AlertSchedulerService alertSchedulerService;

    private CollectionSchedulerService collectionSchedulerService;
    private ConfigCollectionSchedulerService configCollectionSchedulerService;

    @Override
    public ActionForward execute( HttpServletRequest request, HttpServletResponse response, ActionMapping mapping, ActionForm form ) throws QflexApplicationException
    {
        Long qmanagerId = StrutsUtil.getLongParameter( "qmanager_id", request );
        // The company id is read from the session state, not from the request, and is given to the
        // delegate as the company the deletion runs under.
        long companyId = StrutsUtil.getApplicationState( request ).getCompany().getCompany_id();

        (new QmanagerDelegate( companyId, alertSchedulerService,
            collectionSchedulerService, configCollectionSchedulerService,
            StrutsUtil.getApplicationState( request ).getQflexUser() ) ).deleteQmanager( qmanagerId );

        return StrutsUtil.getForwardWithParameters( "action.success", mapping, request );
    }

    public void setAlertSchedulerService( AlertSchedulerService alertSchedulerService )
    {
        this.alertSchedulerService = alertSchedulerService;
    }

    public void setCollectionSchedulerService( CollectionSchedulerService collectionSchedulerService )
    {
        this.collectionSchedulerService = collectionSchedulerService;
    }

    public void setConfigCollectionSchedulerService( ConfigCollectionSchedulerService configCollectionSchedulerService )
    {
        this.configCollectionSchedulerService = configCollectionSchedulerService;
    }
}
