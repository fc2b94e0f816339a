/*
 * Transfer object for viewing one collection policy. The caller sets collection_policy_id, and
 * ViewCollectionCommand fills in the loaded policy and the interval types.
 */
package com.valrino.qflex.business.commands.collections.transferobjects;

import com.valrino.qflex.data.CollectionPolicy;

public class ViewCollectionTO extends AbstractCollectionTO {
	/**
	 * This is the input key that ViewCollectionCommand.execute reads, so it must be set before
	 * that command runs.
	 */
	private Long collection_policy_id;
	private CollectionPolicy collectionPolicy;
	
	public Long getCollection_policy_id() {
		return collection_policy_id;
	}

	public CollectionPolicy getCollectionPolicy() {
		return collectionPolicy;
	}
	
	public void setCollection_policy_id(Long collection_policy_id) {
		this.collection_policy_id = collection_policy_id;
	}
	
	public void setCollectionPolicy(CollectionPolicy collectionPolicy) {
		this.collectionPolicy = collectionPolicy;
	}
	
}
