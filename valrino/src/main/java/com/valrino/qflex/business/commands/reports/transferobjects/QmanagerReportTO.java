/*
 * Extends AbstractReportTO with a Qmanager id and a Qmanager object. The two are set independently
 * and nothing here keeps them in step. Setters return void.
 */
package com.valrino.qflex.business.commands.reports.transferobjects;

import com.valrino.qflex.data.Qmanager;

public class QmanagerReportTO extends AbstractReportTO {

	
	private Long qmanager_id;
	

	private Qmanager qmanager;

	
	//
	//	accessors
	//
	
	public Long getQmanager_id() {
		return qmanager_id;
	}

	public Qmanager getQmanager() {
		return qmanager;
	}

	public void setQmanager_id(final Long qmanager_id) {
		this.qmanager_id = qmanager_id;
	}

	public void setQmanager(final Qmanager qmanager) {
		this.qmanager = qmanager;
	}

}
