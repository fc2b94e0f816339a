/*
 * Holds one log file's name, directory path and owning queue manager; each setter returns this so
 * an entry can be built in one chained expression, as the log commands do.
 */
package com.valrino.qflex.business.commands.logs.transferobjects;

import com.valrino.qflex.data.Qmanager;

public class LogFile
{
	private String fileName;
	private String path;
	private Qmanager qmanager;
	
	public String getFileName()
	{
		return fileName;
	}

	public String getPath()
	{
		return path;
	}

	public Qmanager getQmanager()
	{
		return qmanager;
	}

	public LogFile setFileName(String fileName)
	{
		this.fileName = fileName;
		return this;
	}

	public LogFile setPath(String path)
	{
		this.path = path;
		return this;
	}

	public LogFile setQmanager(Qmanager qmanager)
	{
		this.qmanager = qmanager;
		return this;
	}
}
