/*
 * Carries a single log-file read: the caller supplies qmanager_id and logFile, and
 * ViewLogFileCommand fills text with the file content and attaches the resolved Qmanager to
 * logFile.
 */
package com.valrino.qflex.business.commands.logs.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;

public class LogFileTO extends AbstractTransferObject
{
	private Long qmanager_id;

	private String text;

	private LogFile logFile;
	
	public Long getQmanager_id()
	{
		return qmanager_id;
	}

	public String getText()
	{
		return text;
	}
	
	public LogFile getLogFile()
	{
		return logFile;
	}
	
	public void setQmanager_id(Long qmanager_id)
	{
		this.qmanager_id = qmanager_id;
	}
	
	public void setText(String text)
	{
		this.text = text;
	}
	
	public void setLogFile(LogFile logFile)
	{
		this.logFile = logFile;
	}
}
