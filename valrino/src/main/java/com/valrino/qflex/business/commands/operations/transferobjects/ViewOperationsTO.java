/*
 * Holds a list of Qmanager records and a list of Monitor records that a command fills and its
 * caller reads; it has no logic of its own.
 */
package com.valrino.qflex.business.commands.operations.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.data.Qmanager;

import java.util.Collections;
import java.util.List;

public class ViewOperationsTO extends AbstractTransferObject {
	/**
	 * Both lists start as the shared immutable empty list, so reads before any setter return an
	 * empty list, not null, but adding to that default throws.
	 */
	private List<Qmanager> qmanagers = Collections.emptyList();
	private List<Monitor> monitors = Collections.emptyList();
	
	public List<Qmanager> getQmanagers() {
		return qmanagers;
	}
	
	public List<Monitor> getMonitors() {
		return monitors;
	}
	
	public void setQmanagers(List<Qmanager> qmanagers) {
		this.qmanagers = qmanagers;
	}
	
	public void setMonitors(List<Monitor> monitors) {
		this.monitors = monitors;
	}
}
