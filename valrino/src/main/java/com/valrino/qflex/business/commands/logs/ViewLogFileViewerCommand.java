/*
 * Builds the list of log files shown for one queue manager of a company. execute loads the
 * company's queue managers and picks the requested one, or the first if none was requested. It
 * then opens a single SSH session and lists two directories in turn: the errors directory directly
 * under the host data root, and qmgrs/<name>/errors beneath it. The resulting LogFile entries and
 * the queue-manager list are written back into the ViewLogViewerTO, and the session is closed in
 * finally.
 */
package com.valrino.qflex.business.commands.logs;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.logs.transferobjects.LogFile;
import com.valrino.qflex.business.commands.logs.transferobjects.ViewLogViewerTO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.util.DormUtil;
import com.valrino.qflex.util.QflexLoggerFactory;
import com.valrino.qflex.util.SpringUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.valrino.api.command.CommandException;
import org.valrino.api.orm.RecordMetadata;
import org.valrino.api.orm.util.RecordUtil;
import org.valrino.api.ssh.SshException;
import org.valrino.api.ssh.SshManager;

public class ViewLogFileViewerCommand extends QflexCommand
{
	/**
	 * ViewLogFileCommand builds the same two directory paths from QMGRS and ERRORS_DIR when
	 * validating a read, so changing either here changes what that command accepts.
	 */
	public static final String QMGRS = "qmgrs";
	public static final String ERRORS_DIR = "errors";
	
	private ViewLogViewerTO to;
	
	private QmanagerDAO qmanagerDao = DaoFactory.getQmanagerDao();
	
	public ViewLogFileViewerCommand (ViewLogViewerTO to)
	{
		this.to = to;
	}
	
	@Override
	public void execute() throws CommandException
	{
		List<Qmanager> qmanagers = qmanagerDao.findQmanagersByCompany (to.getCompany_id ());
		
		RecordMetadata qmanagerMetadata = DormUtil.getRecordMetadata (Qmanager.class);
		
		// Keying the map by qmanager_id restricts a requested id to the company's own queue
		// managers; an id from another company yields null and no listing.
		Map qmanagerMap = RecordUtil.createRecordMap (qmanagerMetadata, qmanagers, "qmanager_id");
		
		List<LogFile> files = new LinkedList<>();
		
		Qmanager qmanager = null;
		
		if (to.getQmanager_id() != null)
			qmanager = (Qmanager) qmanagerMap.get (to.getQmanager_id ());
		else if (!qmanagers.isEmpty ())
		{
			// With no id requested, the first queue manager is chosen and its id written back, so
			// the caller learns which one the files belong to.
			qmanager = qmanagers.get (0);
			to.setQmanager_id (qmanager.getQmanager_id());
		}
			
		if (qmanager != null)
		{
			SshManager sshManager = null;
			
			try
			{
				sshManager  = SpringUtil.getSshManager (qmanager.getHost_nm (), qmanager.getSsh_port() != null ? qmanager.getSsh_port() : 22, qmanager.getHost_user (), qmanager.getHost_pwd (), qmanager.getHost_data_root());

				// get errors file directly beneath dataDir
				String dataDirErrors = qmanager.getHost_data_root ();
				
				// Adds the separator only when missing, so "/data" and "/data/" both lead to
				// "/data/errors".
				if (!dataDirErrors.endsWith ("/"))
					dataDirErrors+="/";
				
				dataDirErrors+=ERRORS_DIR;
				
				sshManager.changeWorkingDirectory (dataDirErrors);
				List<String> remoteFiles = sshManager.getFileListing ();
				
				for (String fileName : remoteFiles)
				{
					// Each entry records the path reported by getRootDir after the directory
					// change; ViewLogFileCommand later checks that path against the same two
					// errors directories.
					LogFile logFile = new LogFile().setFileName(fileName.trim ()).setPath(sshManager.getRootDir ()).setQmanager (qmanager);
					files.add (logFile);
				}
				
				// go under rootDir/qmgrs/<qmanager-name>/errors
				dataDirErrors = qmanager.getHost_data_root ();
				if (!dataDirErrors.endsWith ("/"))
					dataDirErrors+="/";
				
				// Example: root "/data" and queue manager QM1 give "/data/qmgrs/QM1/errors".
				dataDirErrors+=QMGRS + "/" + qmanager.getQmanager_nm() + "/" + ERRORS_DIR;
					
				sshManager.changeWorkingDirectory (dataDirErrors);
				
				remoteFiles = sshManager.getFileListing ();
				
				for (String fileName : remoteFiles)
				{
					LogFile logFile = new LogFile().setFileName(fileName).setPath(sshManager.getRootDir ()).setQmanager (qmanager);
					
					files.add (logFile);
				}
				
			}
			catch (SshException e)
			{
				// A failure in the second listing keeps the entries already gathered from the
				// first directory, since files is filled in place.
				QflexLoggerFactory.MONITOR_LOGGER.error (e.getMessage (), e);
			}
			catch (Exception e)
			{
				QflexLoggerFactory.MONITOR_LOGGER.error (e.getMessage (), e);
			}
			finally
			{
				if (sshManager != null)
				{
					try
					{
						sshManager.close ();
					}
					catch (SshException e)
					{
						QflexLoggerFactory.MONITOR_LOGGER.error (e.getMessage (), e);
					}
				}
			}
		}
		
		// Both lists are set even when no queue manager was chosen or SSH failed, leaving files
		// empty or partial.
		to.setFiles (files);
		to.setQmanagers (qmanagers);
	}

	public ViewLogViewerTO getTO()
	{
		return to;
	}
}
