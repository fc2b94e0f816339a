/*
 * Creates a new queue manager monitor from the submitted form. Optional keystore and truststore
 * uploads are first copied into the configured SSL directory, and their paths are stored on the
 * Qmanager. The Qmanager is then validated through a QmanagerDelegate. If that fails and a passive
 * host and port were given, the passive pair is validated instead; when it passes, the passive
 * pair takes the active role. Otherwise the errors go back to the input page, and only a Qmanager
 * that passes one of these validations is created.
 */
package com.valrino.qflex.actions.qmanagers;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.qmanagers.transferobjects.QmanagerValidationTO;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.business.delegates.QmanagerDelegate;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.forms.QmanagerForm;
import com.valrino.qflex.scheduling.AlertSchedulerService;
import com.valrino.qflex.scheduling.CollectionSchedulerService;
import com.valrino.qflex.scheduling.ConfigCollectionSchedulerService;
import com.valrino.qflex.util.FileUtil;
import com.valrino.qflex.util.SpringUtil;
import com.valrino.qflex.util.StrutsUtil;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.upload.FormFile;

/**
 * Action which creates the new Qmanager monitor.
 *
 */
public class ProcessNewQmanagerAction extends QflexAction
{
    private AlertSchedulerService alertSchedulerService;

    private CollectionSchedulerService collectionSchedulerService;
    private ConfigCollectionSchedulerService configCollectionSchedulerService;

    @Override
    public ActionForward execute( HttpServletRequest request, HttpServletResponse response, ActionMapping mapping, ActionForm form )
                    throws QflexApplicationException
    {
        QmanagerForm forma = (QmanagerForm) form;

        // Both passive fields must be non-null for the fallback validation below to be tried.
        Integer portPassive = (Integer) forma.get( "port_passive" );
        String hostNmPassive = (String) forma.get( "host_nm_passive" );
        boolean multiInstance = portPassive != null && hostNmPassive != null;
        Qmanager qmanager = (Qmanager) StrutsUtil.fillInFields( Qmanager.class, forma );
        // A new monitor whose form gives no status starts out in the started status.
        if(qmanager.getStatus() == null)
            qmanager.setStatus( Qmanager.STARTED_STATUS );

        Properties qflexConfig = SpringUtil.getQflexConfiguration();
        // Uploaded certificates are written into this directory, taken from the ssl.keystore.dir
        // configuration property.
        File sslDirectory = new File(qflexConfig.getProperty("ssl.keystore.dir"));

        FormFile keystoreFile = (FormFile)forma.get("keystoreFile");
        if(keystoreFile != null && keystoreFile.getFileSize() > 0)
        {
            try
            {
                // The target name is the queue manager name plus a fixed suffix, so QM1 gives
                // QM1_keystore.jks. A name that would place the file in another directory is
                // rejected by resolveCertificateFile.
                File certificateFile = resolveCertificateFile(sslDirectory, qmanager.getQmanager_nm() + "_keystore.jks");
                FileUtil.copyFile(certificateFile, keystoreFile.getInputStream());
                qmanager.setSsl_keystore(certificateFile.getPath());
            }
            catch(IOException e)
            {
                // A failed copy only records an error naming the uploaded file. Execution
                // continues, and this upload sets no keystore path on the Qmanager.
                ActionMessage error = new ActionMessage("qmanagerForm.errors.certificate.load", keystoreFile.getFileName());
                StrutsUtil.addApplicationError(error, request);
            }
            finally
            {
                // Runs whether or not the copy worked, releasing the upload's temporary data.
                keystoreFile.destroy();
            }
        }

        FormFile truststoreFile = (FormFile)forma.get("truststoreFile");
        if(truststoreFile != null && truststoreFile.getFileSize() > 0)
        {
            try
            {
                File certificateFile = resolveCertificateFile(sslDirectory, qmanager.getQmanager_nm() + "_truststore.jks");
                FileUtil.copyFile(certificateFile, truststoreFile.getInputStream());
                qmanager.setSsl_truststore(certificateFile.getPath());
            }
            catch(IOException e)
            {
                ActionMessage error = new ActionMessage("qmanagerForm.errors.certificate.load", truststoreFile.getFileName());
                StrutsUtil.addApplicationError(error, request);
            }
            finally
            {
                truststoreFile.destroy();
            }
        }
        
        // The company comes from the session, so the monitor is validated and created under the
        // session's company.
        long companyId = StrutsUtil.getApplicationState( request ).getCompany().getCompany_id();
        qmanager.setCompany_id( companyId );
        QmanagerValidationTO to = new QmanagerValidationTO();
        to.setQmanager( qmanager );
        ActionMessages actionErrors = new QmanagerDelegate( companyId, alertSchedulerService,
            collectionSchedulerService, configCollectionSchedulerService,
            StrutsUtil.getApplicationState( request ).getQflexUser() ).validateQmanager( to );

        if ( actionErrors.size() > 0 )
        {
            // The active host and port are kept so they can be moved into the passive fields or
            // restored.
            String hostNm = qmanager.getHost_nm();
            Integer port = qmanager.getPort();
            if(multiInstance)
            {
                qmanager.setHost_nm( hostNmPassive );
                qmanager.setPort( portPassive );
                // The same transfer object is validated again, since it holds this Qmanager, which
                // now carries the passive host and port.
                actionErrors = new QmanagerDelegate( companyId, alertSchedulerService,
                    collectionSchedulerService, configCollectionSchedulerService,
                    StrutsUtil.getApplicationState( request ).getQflexUser() ).validateQmanager( to );

                if ( actionErrors.isEmpty() )
                {
                    // Example: the active pair a:1414 fails and the passive pair b:1415 passes.
                    // The monitor is then saved with b:1415 as active and a:1414 as passive.
                    qmanager.setPort_passive( port );
                    qmanager.setHost_nm_passive( hostNm );
                }
                else
                {
                    // reset to orginal
                    qmanager.setHost_nm( hostNm );
                    qmanager.setPort( port );
                }
            }

            // When the passive retry also failed, the errors shown come from that retry, not from
            // the first validation.
            if ( actionErrors.size() > 0 )
            {
                for ( Iterator iter = actionErrors.get(); iter.hasNext(); )
                {
                    ActionMessage am = (ActionMessage) iter.next();
                    StrutsUtil.addApplicationError( am, request );
                }
                // Nothing is created on this path, but any certificate file already copied stays
                // in the SSL directory.
                return mapping.getInputForward();
            }

            // Reached only when the passive pair validated and was swapped in.
            addQmanager( qmanager, request );
        }
        else
            addQmanager( qmanager, request );

        return mapping.findForward( "action.success" );
    }

    /**
     * Accepts only a bare file name, because File.getName keeps just the last path element.
     * QM1_keystore.jks passes, but for a/QM1_keystore.jks getName returns QM1_keystore.jks, which
     * differs. That raises an IOException, which the callers report as a certificate load error.
     */
    private static File resolveCertificateFile( File directory, String fileName ) throws IOException
    {
        if ( !new File( fileName ).getName().equals( fileName ) )
            throw new IOException( "Invalid certificate file name: " + fileName );
        return new File( directory, fileName );
    }

    /**
     * Builds a fresh delegate from the monitor's own company id and the session user, then creates
     * the monitor; a QflexApplicationException from it propagates out of execute.
     */
    private void addQmanager( Qmanager qmanager, HttpServletRequest request ) throws QflexApplicationException
    {
        // create the monitor
        (new QmanagerDelegate( qmanager.getCompany_id(),
            alertSchedulerService, collectionSchedulerService, configCollectionSchedulerService,
            StrutsUtil.getApplicationState( request ).getQflexUser() )).createQmanager( qmanager );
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
