/*
 * Queue manager wrapper in which the queue manager is both the owning qmanager and the wrapped
 * object, plus lists of changeable queue and channel objects.
 */
package com.valrino.cflex.types;

import com.valrino.qflex.data.ConfigObjectChange;
import com.valrino.qflex.data.Qmanager;

import java.util.Collections;
import java.util.List;

public class QmanagerChangeableObject extends GenericChangeableObject<Qmanager> {
	
	/**
	 * Both lists start as immutable empty lists, and the setters store the given references
	 * unchanged.
	 */
	private List<ChangeableObject> queues = Collections.emptyList();
	private List<ChangeableObject> channels = Collections.emptyList();

	public QmanagerChangeableObject(final Qmanager qmanager) {
		super(qmanager, qmanager);
	}

	public QmanagerChangeableObject(final Qmanager qmanager, ConfigObjectChange latestConfigObjectChange, final List<ConfigObjectChange> configObjectChanges) {
		super(qmanager, qmanager, latestConfigObjectChange, configObjectChanges);
	}

	public List<ChangeableObject> getQueues() {
		return queues;
	}

	public List<ChangeableObject> getChannels() {
		return channels;
	}

	public void setQueues(List<ChangeableObject> queues) {
		this.queues = queues;
	}

	public void setChannels(List<ChangeableObject> channels) {
		this.channels = channels;
	}
	
}
