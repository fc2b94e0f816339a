/*
 * Saves edits to an existing queue manager monitor and starts or stops it when its status changes.
 * New keystore or truststore uploads are stored in the configured SSL directory first. A monitor
 * whose submitted status is not stopped is validated through QmanagerDelegate and sent back to the
 * input page on errors, while a stopped one is saved without validation. The stored record is read
 * before the update so the old and new status can be compared, and the monitor is then enabled or
 * disabled through a further delegate call.
 */
package com.valrino.qflex.actions.qmanagers;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.qmanagers.transferobjects.QmanagerValidationTO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.business.delegates.QmanagerDelegate;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.forms.QmanagerForm;
import com.valrino.qflex.scheduling.AlertSchedulerService;
import com.valrino.qflex.scheduling.CollectionSchedulerService;
import com.valrino.qflex.scheduling.ConfigCollectionSchedulerService;
import com.valrino.qflex.util.ErrorConstants;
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
import org.valrino.api.command.CommandException;

/**
 * Updates the specified Qmanager properties.
 *
 */
public class ProcessUpdateQmanagerAction extends QflexAction
{
	/**
	 * Set through the setters below and only passed to each QmanagerDelegate built in execute.
	 */
	private CollectionSchedulerService collectionSchedulerService;

	private ConfigCollectionSchedulerService configCollectionSchedulerService;

	private AlertSchedulerService alertSchedulerService;

	@Override
	public ActionForward execute( HttpServletRequest request, HttpServletResponse response, ActionMapping mapping, ActionForm form )
					throws QflexApplicationException
	{
		QmanagerForm forma = (QmanagerForm) form;
		Qmanager qmanager = (Qmanager) StrutsUtil.fillInFields( Qmanager.class, forma );
		// Unlike creation, a missing status here defaults to stopped.
		if(qmanager.getStatus() == null)
			qmanager.setStatus( Qmanager.STOPPED_STATUS );

		Properties qflexConfig = SpringUtil.getQflexConfiguration();
		// Certificates go to the directory named by the ssl.keystore.dir configuration property.
		File sslDirectory = new File(qflexConfig.getProperty("ssl.keystore.dir"));

		FormFile keystoreFile = (FormFile)forma.get("keystoreFile");
		if(keystoreFile != null && keystoreFile.getFileSize() > 0)
		{
			try
			{
				// The file is named from the submitted queue manager name plus a suffix, so QM1
				// gives QM1_keystore.jks.
				File certificateFile = resolveCertificateFile(sslDirectory, qmanager.getQmanager_nm() + "_keystore.jks");
				FileUtil.copyFile(certificateFile, keystoreFile.getInputStream());
				qmanager.setSsl_keystore(certificateFile.getPath());
			}
			catch(IOException e)
			{
				// A failed upload only adds an error naming the file, and the update continues
				// without a keystore path from this upload.
				ActionMessage error = new ActionMessage("qmanagerForm.errors.certificate.load", keystoreFile.getFileName());
				StrutsUtil.addApplicationError(error, request);
			}
			finally
			{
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
				// Released whether or not the copy succeeded.
				truststoreFile.destroy();
			}
		}

		QmanagerValidationTO to = new QmanagerValidationTO();
		to.setQmanager( qmanager );
		long companyId = StrutsUtil.getApplicationState( request ).getCompany().getCompany_id();

		// Validate the form only if the Qmanager is not Stopped
		if ( qmanager.getStatus() != null && qmanager.getStatus().compareTo( Monitor.STOPPED_STATUS ) != 0 )
		{
			// Any non-null status other than stopped counts as running and is validated here.
			ActionMessages actionErrors = new QmanagerDelegate( companyId,
				alertSchedulerService, collectionSchedulerService, configCollectionSchedulerService,
				StrutsUtil.getApplicationState( request ).getQflexUser() ).validateQmanager( to );

			if ( actionErrors.size() > 0 )
			{
				for ( Iterator iter = actionErrors.get(); iter.hasNext(); )
				{
					ActionMessage am = (ActionMessage) iter.next();
					StrutsUtil.addApplicationError( am, request );
				}
				// Keep qmanager_id on the request for the input page
				request.setAttribute( "qmanager_id", qmanager.getQmanager_id().toString() );
				// The edit is not saved on this path, although any uploaded certificate was
				// already copied.
				return mapping.getInputForward();
			}
		}

		// Update monitor
		try
		{
			// Read before updateQmanager so the stored status is the one from before this edit.
			// Reading it after the update would make the old and new status equal, and no start or
			// stop would happen.
			Qmanager storedQmanager = DaoFactory.getQmanagerDao().findByPK( qmanager.getQmanager_id() );

			(new QmanagerDelegate( companyId, alertSchedulerService, collectionSchedulerService,
				configCollectionSchedulerService, StrutsUtil.getApplicationState( request ).getQflexUser() )).updateQmanager( qmanager );

			// Start or Stop the monitor
			int oldStatus = storedQmanager.getStatus() != null && storedQmanager.getStatus().compareTo( Monitor.STOPPED_STATUS ) != 0 ? Monitor.STARTED_STATUS.intValue() : Monitor.STOPPED_STATUS.intValue();
			// Both statuses are reduced to started or stopped: null or the stopped status maps to
			// stopped, and any other value maps to started.
			int newStatus = qmanager.getStatus() != null && qmanager.getStatus().compareTo( Monitor.STOPPED_STATUS ) != 0 ? Monitor.STARTED_STATUS.intValue() : Monitor.STOPPED_STATUS.intValue();
			// Example: stored stopped and submitted started differ, so enableQmanager runs. Stored
			// started and submitted started match, so only the update happens.
			if ( oldStatus != newStatus )
			{
				if ( newStatus == Monitor.STOPPED_STATUS.intValue() )
					(new QmanagerDelegate( companyId, alertSchedulerService, collectionSchedulerService,
						configCollectionSchedulerService, StrutsUtil.getApplicationState( request ).getQflexUser() )).disableQmanager( qmanager );
				else
					(new QmanagerDelegate( companyId, alertSchedulerService, collectionSchedulerService,
						configCollectionSchedulerService, StrutsUtil.getApplicationState( request ).getQflexUser() )).enableQmanager( qmanager );
			}
		}
		catch ( CommandException e )
		{
			// Wraps the failure with the update error code, passing the queue manager name as the
			// message argument and keeping the cause.
			throw new QflexApplicationException( ErrorConstants.QMANAGER_UPDATE_ERROR, new String[] { qmanager.getQmanager_nm() }, e );
		}

		// A CommandException from the lookup is raised above as a QflexApplicationException, as
		// the update, enable and disable raise theirs, so this forward is reached only when they
		// complete.
		return mapping.findForward( "action.success" );
	}

	/**
	 * Same bare-name check as in creation: a name holding any directory part fails, because
	 * File.getName returns only its last element.
	 */
	private static File resolveCertificateFile( File directory, String fileName ) throws IOException
	{
		if ( !new File( fileName ).getName().equals( fileName ) )
			throw new IOException( "Invalid certificate file name: " + fileName );
		return new File( directory, fileName );
	}

	public void setCollectionSchedulerService( CollectionSchedulerService collectionSchedulerService )
	{
		this.collectionSchedulerService = collectionSchedulerService;
	}

	public void setConfigCollectionSchedulerService( ConfigCollectionSchedulerService configCollectionSchedulerService )
	{
		this.configCollectionSchedulerService = configCollectionSchedulerService;
	}

	public void setAlertSchedulerService( AlertSchedulerService alertSchedulerService )
	{
		this.alertSchedulerService = alertSchedulerService;
	}
}
