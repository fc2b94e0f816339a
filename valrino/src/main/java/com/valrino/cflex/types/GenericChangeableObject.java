/*
 * Holds one configuration object of type T together with its queue manager, its latest
 * ConfigObjectChange and its list of changes, as the shared implementation of ChangeableObject.
 * Getters return the stored references and setters replace them, with no copying or checks.
 */
package com.valrino.cflex.types;

import com.valrino.qflex.data.ConfigObjectChange;
import com.valrino.qflex.data.Qmanager;

import java.util.Collections;
import java.util.List;

public class GenericChangeableObject<T> implements ChangeableObject<T> {

	/**
	 * Starts as the immutable empty list, so after the two-argument constructor
	 * getConfigObjectChanges still returns a non-null list; adding to that default throws
	 * UnsupportedOperationException.
	 */
	private List<ConfigObjectChange> unsyncConfigObjectChanges = Collections.emptyList();
	/**
	 * Stays null unless the four-argument constructor or the setter supplies it.
	 */
	private ConfigObjectChange latestConfigObjectChange;
	private Qmanager qmanager;
	private T object;
	
	public GenericChangeableObject(Qmanager qmanager, T object) {
		this.qmanager = qmanager;
		this.object = object;
	}
	
	public GenericChangeableObject(Qmanager qmanager, T object, ConfigObjectChange latestConfigObjectChange, List<ConfigObjectChange> unsyncConfigObjectChanges) {
		this.qmanager = qmanager;
		this.object = object;
		this.latestConfigObjectChange = latestConfigObjectChange;
		// Stores the given list as is, so a null argument replaces the empty default with null.
		this.unsyncConfigObjectChanges = unsyncConfigObjectChanges;
	}

	/* (non-Javadoc)
	 * @see com.valrino.cflex.types.ChangeableObject#getLatestConfigObjectChange()
	 */
	public ConfigObjectChange getLatestConfigObjectChange() {
		return latestConfigObjectChange;
	}

	/* (non-Javadoc)
	 * @see com.valrino.cflex.types.ChangeableObject#getObject()
	 */
	public T getObject() {
		return object;
	}

	/* (non-Javadoc)
	 * @see com.valrino.cflex.types.ChangeableObject#getConfigObjectChanges()
	 */
	public List<ConfigObjectChange> getConfigObjectChanges() {
		// Returns the stored list itself, so callers that modify it change this object's state.
		return unsyncConfigObjectChanges;
	}
	
	/* (non-Javadoc)
	 * @see com.valrino.cflex.types.ChangeableObject#getQmanager()
	 */
	public Qmanager getQmanager() {
		return qmanager;
	}

	/* (non-Javadoc)
	 * @see com.valrino.cflex.types.ChangeableObject#setLatestConfigObjectChange(com.valrino.qflex.data.ConfigObjectChange)
	 */
	public void setLatestConfigObjectChange(ConfigObjectChange latestConfigObjectChange) {
		this.latestConfigObjectChange = latestConfigObjectChange;
	}
	
	/* (non-Javadoc)
	 * @see com.valrino.cflex.types.ChangeableObject#setObject(T)
	 */
	public void setObject(T object) {
		this.object = object;
	}
	
	/* (non-Javadoc)
	 * @see com.valrino.cflex.types.ChangeableObject#setQmanager(com.valrino.qflex.data.Qmanager)
	 */
	public void setQmanager(Qmanager qmanager) {
		this.qmanager = qmanager;
	}

	/* (non-Javadoc)
	 * @see com.valrino.cflex.types.ChangeableObject#setConfigObjectChanges(java.util.List)
	 */
	public void setConfigObjectChanges(List<ConfigObjectChange> unsyncConfigObjectChanges) {
		this.unsyncConfigObjectChanges = unsyncConfigObjectChanges;
	}

	
}
