/*
 * Transfer object that returns a company's Qmanager records, each linked to its collection policy
 * if it has one.
 */
package com.valrino.qflex.business.commands.collections.transferobjects;

import com.valrino.qflex.data.Qmanager;

import java.util.Collections;
import java.util.List;

public class ViewCollectionsTO extends AbstractCollectionTO {
	
	/**
	 * Stays an empty list, not null, until ViewCollectionsCommand sets it.
	 */
	private List<Qmanager> qmanagers = Collections.emptyList();

	public List<Qmanager> getQmanagers() {
		return qmanagers;
	}
	
	public void setQmanagers(List<Qmanager> qmanagers) {
		this.qmanagers = qmanagers;
	}

}
