package com.valrino.qflex.business.commands.topics.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;
import com.valrino.qflex.data.Qmanager;

import java.util.Collections;
import java.util.List;

/**
 * Topic maintenance transfer object
 *
 */
public class ViewTopicsTO extends AbstractTransferObject {

	/** The qmanager_id */
	private Long qmanager_id;
	
	/** The qmanager */
	private Qmanager qmanager;
	
	/** The topic definitions */
    private List topics = Collections.emptyList();


	/**
	 * @return the qmanager_id
	 */
	public Long getQmanager_id() {
		return qmanager_id;
	}

	/**
	 * @return the qmanager
	 */
	public Qmanager getQmanager() {
		return qmanager;
	}

	/**
	 * @return the topics
	 */
	public List getTopics() {
		// Defaults to an immutable empty list, so this is non-null unless setTopics was given
		// null; adding to the default throws UnsupportedOperationException.
		return topics;
	}

	/**
	 * @param qmanagerId the qmanager_id to set
	 */
	public void setQmanager_id(Long qmanagerId) {
		qmanager_id = qmanagerId;
	}

	/**
	 * @param qmanager the qmanager to set
	 */
	public void setQmanager(Qmanager qmanager) {
		this.qmanager = qmanager;
	}

	/**
	 * @param topics the topics to set
	 */
	public void setTopics(List topics) {
		// Stores the list as given, and null replaces the empty default.
		this.topics = topics;
	}

   
	
}
