/*
 * Reads the text of one queue-manager log file over SSH into a LogFileTO, after checking that the
 * requested location is one of two errors directories of that queue manager. execute looks up the
 * Qmanager by id, validates the path with isErrorsDir and the name with isPlainFileName, opens an
 * SshManager rooted at the path and stores the file content with setText. The session is closed in
 * finally whether the read succeeds or not.
 */
package com.valrino.qflex.business.commands.logs;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.logs.transferobjects.LogFileTO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.util.QflexLoggerFactory;
import com.valrino.qflex.util.SpringUtil;

import org.valrino.api.command.CommandException;
import org.valrino.api.ssh.SshException;
import org.valrino.api.ssh.SshManager;

public class ViewLogFileCommand extends QflexCommand
{
	private QmanagerDAO qmanagerDao = DaoFactory.getQmanagerDao();
	
	/**
	 * Carries the input (qmanager_id and a LogFile with path and name) and receives the output
	 * text and resolved Qmanager.
	 */
	private LogFileTO to;

	public ViewLogFileCommand (LogFileTO to)
	{
		this.to = to;
	}
	
	@Override
	public void execute() throws CommandException
	{
		Qmanager qmanager = qmanagerDao.findByPK (to.getQmanager_id ());
		
		// An unknown qmanager_id skips the SSH work entirely, so text stays as it was and only the
		// Qmanager reference (null) is written below.
		if (qmanager != null)
		{
			SshManager sshManager = null;
			
			try
			{
				String path = to.getLogFile().getPath ();
				String fileName = to.getLogFile().getFileName();
				
				// Both checks must pass before any connection is opened, so a request cannot read
				// outside the two errors directories or use a name that climbs or descends
				// directories.
				if (!isErrorsDir (qmanager, path) || !isPlainFileName (fileName))
					throw new CommandException ("Log file is not located in an errors directory of queue manager " + qmanager.getQmanager_nm());
				
				// The session's root is the validated directory itself, so getTextFileContent
				// receives only the bare file name; a missing ssh_port falls back to 22, the
				// standard SSH port.
				sshManager  = SpringUtil.getSshManager (qmanager.getHost_nm (), qmanager.getSsh_port() != null ? qmanager.getSsh_port() : 22, qmanager.getHost_user (), qmanager.getHost_pwd (), path);
				
				String fileContent = sshManager.getTextFileContent (fileName);
				
				to.setText (fileContent);
			}
			catch (Exception e)
			{
				QflexLoggerFactory.MONITOR_LOGGER.error (e.getMessage(), e);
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
						QflexLoggerFactory.MONITOR_LOGGER.error (e.getMessage(), e);
					}
				}
			}
		}
		
		// Runs after the try block on every path, so getLogFile must be non-null.
		to.getLogFile().setQmanager (qmanager);
	}

	public LogFileTO getTO()
	{
		return to;
	}
	
	/**
	 * Example: root "/data" becomes "/data/", accepting "/data/errors" and
	 * "/data/qmgrs/QM1/errors" for queue manager QM1; "/data/errors/" also matches because
	 * trailing slashes are stripped on both sides.
	 */
	private static boolean isErrorsDir (Qmanager qmanager, String path)
	{
		String root = qmanager.getHost_data_root ();
		
		if (path == null || root == null)
			return false;
		
		if (!root.endsWith ("/"))
			root+="/";
		
		String dataDirErrors = root + ViewLogFileViewerCommand.ERRORS_DIR;
		String qmgrDirErrors = root + ViewLogFileViewerCommand.QMGRS + "/" + qmanager.getQmanager_nm() + "/" + ViewLogFileViewerCommand.ERRORS_DIR;
		
		String normalized = stripTrailingSlashes (path);
		
		return normalized.equals (stripTrailingSlashes (dataDirErrors)) || normalized.equals (stripTrailingSlashes (qmgrDirErrors));
	}
	
	/**
	 * The length guard keeps "/" as "/" rather than reducing it to an empty string; "a//" becomes
	 * "a".
	 */
	private static String stripTrailingSlashes (String dir)
	{
		String result = dir;
		
		while (result.length () > 1 && result.endsWith ("/"))
			result = result.substring (0, result.length () - 1);
		
		return result;
	}
	
	/**
	 * Rejects null, empty, any name containing '/' or '\', and "." or ".." even with surrounding
	 * spaces, so " .. " fails while "..log" passes.
	 */
	private static boolean isPlainFileName (String fileName)
	{
		return fileName != null && !fileName.isEmpty () && fileName.indexOf ('/') < 0 && fileName.indexOf ('\\') < 0
			&& !".".equals (fileName.trim ()) && !"..".equals (fileName.trim ());
	}
}
