/*
 * Carries a list of recovery actions as a transfer object, starting with an empty list so a reader
 * never sees null before the setter runs.
 */
package com.valrino.qflex.business.commands.recovery.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;
import com.valrino.qflex.data.RecoveryAction;

import java.util.Collections;
import java.util.List;

public class ViewRecoveryActionsTO extends AbstractTransferObject {

	/**
	 * Collections.emptyList() is immutable, so callers must replace the list through the setter
	 * rather than add to it.
	 */
	private List<RecoveryAction> recoveryActions = Collections.emptyList();

	public ViewRecoveryActionsTO()
	{}

	public List<RecoveryAction> getRecoveryActions() {
		return recoveryActions;
	}

	public void setRecoveryActions(List<RecoveryAction> recoveryActions) {
		this.recoveryActions = recoveryActions;
	}
}
