/*
 * Carries the log-viewer listing: the caller supplies the selected qmanager_id, and
 * ViewLogFileViewerCommand fills qmanagers, files and, when none was selected, the chosen id.
 */
package com.valrino.qflex.business.commands.logs.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;
import com.valrino.qflex.data.Qmanager;

import java.util.Collections;
import java.util.List;

public class ViewLogViewerTO extends AbstractTransferObject
{
	private Long qmanager_id;
	
	private List<Qmanager> qmanagers;
	
	// elements are of class LogFile
	private List files;
	
	/**
	 * Starting with empty lists means getQmanagers and getFiles return non-null before execute
	 * runs; these lists cannot be modified, so callers replace them through the setters instead of
	 * adding to them.
	 */
	public ViewLogViewerTO()
	{
		this.qmanagers = Collections.emptyList ();
		this.files = Collections.emptyList ();
	}

	public Long getQmanager_id()
	{
		return qmanager_id;
	}

	public List<Qmanager> getQmanagers()
	{
		return qmanagers;
	}

	public List getFiles()
	{
		return files;
	}

	public void setQmanager_id(Long qmanager_id)
	{
		this.qmanager_id = qmanager_id;
	}

	public void setQmanagers(List<Qmanager> qmanagers)
	{
		this.qmanagers = qmanagers;
	}

	public void setFiles(List files)
	{
		this.files = files;
	}
}
