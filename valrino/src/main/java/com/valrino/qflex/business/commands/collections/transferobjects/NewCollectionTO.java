/*
 * Transfer object for a new collection. It carries a Qmanager and a separate Qmanager id, plus the
 * inherited interval types.
 */
package com.valrino.qflex.business.commands.collections.transferobjects;

import com.valrino.qflex.data.Qmanager;

public class NewCollectionTO extends AbstractCollectionTO {
	private Qmanager qmanager;
	/**
	 * The id and the Qmanager object are set independently, and nothing here keeps the two in
	 * agreement.
	 */
	private Long qmanager_id;
	
	public Qmanager getQmanager() {
		return qmanager;
	}

	public Long getQmanager_id() {
		return qmanager_id;
	}
	
	public void setQmanager(Qmanager qmanager) {
		this.qmanager = qmanager;
	}
	
	public void setQmanager_id(Long qmanager_id) {
		this.qmanager_id = qmanager_id;
	}
}
