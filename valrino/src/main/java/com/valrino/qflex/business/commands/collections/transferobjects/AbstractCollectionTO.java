/*
 * Base transfer object holding the interval type list that the collection views share.
 */
package com.valrino.qflex.business.commands.collections.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;

import java.util.Collections;
import java.util.List;

public class AbstractCollectionTO extends AbstractTransferObject {
	
	/**
	 * It starts as an empty list, so the getter does not return null before a setter runs.
	 * setIntervalTypes can still store null.
	 */
	private List intervalTypes = Collections.emptyList();

	public List getIntervalTypes() {
		return intervalTypes;
	}

	public void setIntervalTypes(List intervalTypes) {
		this.intervalTypes = intervalTypes;
	}
	
}
