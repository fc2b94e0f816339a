/*
 * Creates queue managers from a discovery result posted as four parallel delimited lists: host
 * names, channel names, queue manager names and ports. The company's existing queue managers are
 * fetched once. They are used to reject names already in use and to count toward the five-manager
 * cap that applies outside the enterprise edition. Each entry is tried on its own, so one failure
 * does not stop the rest. Every problem is gathered and shown as an application error, and the
 * action then forwards to action.success whether or not errors occurred.
 */
package com.valrino.qflex.actions.qmanagers;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.qmanagers.transferobjects.ViewQmanagersTO;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.business.delegates.QmanagerDelegate;
import com.valrino.qflex.data.Company;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.data.enums.QflexEditionTypeEnum;
import com.valrino.qflex.scheduling.AlertSchedulerService;
import com.valrino.qflex.scheduling.CollectionSchedulerService;
import com.valrino.qflex.scheduling.ConfigCollectionSchedulerService;
import com.valrino.qflex.util.QflexUtil;
import com.valrino.qflex.util.StrutsUtil;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.DynaActionForm;
import org.valrino.api.mq.ibm.enums.WebsphereMQVersionEnum;
import org.valrino.api.mq.ibm.enums.WebspherePlatformEnum;

/**
 * Process the needed steps in order to create all the Qmanagers that are discovered
 * from a specific search.
 */
public class ProcessDiscoveredQmanagersAction extends QflexAction
{
    /**
     * These are form property names, and each holds one delimited list. Entries at the same
     * position across the four lists describe one queue manager.
     */
    public static final String PORTS_PARAM = "ports";
    public static final String QMANAGER_NAMES_PARAM = "qmanagerNames";
    public static final String CHANNEL_NAMES_PARAM = "channelNames";
    public static final String HOST_NAMES_PARAM = "hostNames";

    private CollectionSchedulerService collectionSchedulerService;
    private AlertSchedulerService alertSchedulerService;
    private ConfigCollectionSchedulerService configCollectionSchedulerService;

    @Override
    public ActionForward execute( HttpServletRequest request, HttpServletResponse response, ActionMapping mapping, ActionForm form )
        throws QflexApplicationException
    {
        DynaActionForm forma = (DynaActionForm) form;

        Company company = StrutsUtil.getApplicationState( request ).getCompany();

        List<Exception> exceptions = new ArrayList<Exception>();

        String[] hostNames = QflexUtil.splitStringToStrings( (String) forma.get( HOST_NAMES_PARAM ) );
        String[] channelNames = QflexUtil.splitStringToStrings( (String) forma.get( CHANNEL_NAMES_PARAM ) );
        String[] qmanagerNames = QflexUtil.splitStringToStrings( (String) forma.get( QMANAGER_NAMES_PARAM ) );
        // Ports drive the loop below, so each of the three name lists must have at least as many
        // entries as this one; the i-th entries of all four are combined.
        Long[] ports = QflexUtil.splitStringToLongs( (String) forma.get( PORTS_PARAM ) );

        long companyId = company.getCompany_id();
        QmanagerDelegate delegate = new QmanagerDelegate( companyId, alertSchedulerService,
            collectionSchedulerService, configCollectionSchedulerService,
            StrutsUtil.getApplicationState( request ).getQflexUser() );

        ViewQmanagersTO to = new ViewQmanagersTO();
        to.setCompany_id( companyId );
        // Loads the company's current queue managers once; the list is not refreshed as new ones
        // are created in this request.
        to = delegate.viewQmanagers( to );

        List<Qmanager> qmanagers = to.getQmanagers();
        // Starts the running count checked against the edition limit; it grows by one after each
        // successful create.
        int totalQmanagersCount = qmanagers == null ? 0 : qmanagers.size();

        boolean isEnterpriseVersion = company.getEdition() == QflexEditionTypeEnum.ENTERPRISE_EDITION;
        for ( int i = 0; i < ports.length; i++ )
        {
            Qmanager qmanager = new Qmanager();
            qmanager.setChannel_nm( channelNames[ i ] );
            qmanager.setQmanager_nm( qmanagerNames[ i ] );
            qmanager.setHost_nm( hostNames[ i ] );
            qmanager.setPort( ports[ i ].intValue() );
            qmanager.setCompany_id( companyId );
            // Every discovered entry gets the same platform and MQ version, since the form
            // supplies only host, channel, name and port.
            qmanager.setOs( WebspherePlatformEnum.WINDOWS.getValue() );
            qmanager.setMq_version( WebsphereMQVersionEnum.WSMQv6X.getType() );
            boolean found = false;
            // Names are compared ignoring case, so a discovered QM1 matches an existing qm1 and is
            // reported as already existing instead of being created.
            for(Qmanager qm : qmanagers)
            {
                if(qm.getQmanager_nm().equalsIgnoreCase(qmanager.getQmanager_nm()))
                {
                    found = true;
                    exceptions.add( new Exception( "Queue Manager (" + qmanager.getQmanager_nm() + ") already exists." ) );
                    break;
                }
            }
            // Example for a non-enterprise edition with 3 existing managers and 4 new names. The
            // first two are created, taking the count from 3 to 4 and then 5. The last two fail
            // the count test, and each adds the limit message. A name already found adds only its
            // duplicate message, not the limit one.
            boolean canCreateQmanager = !found && (isEnterpriseVersion || totalQmanagersCount < 5);
            if(canCreateQmanager)
            {
                try
                {
                    delegate.createQmanager( qmanager );
                    ++ totalQmanagersCount;
                }
                catch ( QflexApplicationException e )
                {
                    // A failed create is recorded and the loop moves on, leaving the count
                    // unchanged.
                    exceptions.add( e );
                }
            }
            else if ( !found )
                exceptions.add( new Exception( "Express Version is limited up to 5 Queue Managers." ) );
        }

        // Each collected exception's message becomes the argument of one
        // qmanagerForm.errors.discovery error, so the page lists one line per failed entry.
        if ( !exceptions.isEmpty() )
        {
            // If there were exceptions trying to create the qmanagers, just display all those exceptions
            // without trying to do anything else.
            for ( Exception exception : exceptions )
            {
                ActionMessage error = new ActionMessage( "qmanagerForm.errors.discovery", exception.getMessage() );
                StrutsUtil.addApplicationError( error, request );
            }
        }

        return mapping.findForward( "action.success" );
    }

    public void setCollectionSchedulerService( CollectionSchedulerService collectionSchedulerService )
    {
        this.collectionSchedulerService = collectionSchedulerService;
    }

    public void setAlertSchedulerService( AlertSchedulerService alertSchedulerService )
    {
        this.alertSchedulerService = alertSchedulerService;
    }

    public void setConfigCollectionSchedulerService( ConfigCollectionSchedulerService configCollectionSchedulerService )
    {
        this.configCollectionSchedulerService = configCollectionSchedulerService;
    }

}
