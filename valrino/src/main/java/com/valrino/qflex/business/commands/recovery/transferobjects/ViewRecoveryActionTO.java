/*
 * Carries a recovery action id and the loaded recovery action as a plain transfer object; both
 * fields start null and change only through the setters.
 */
package com.valrino.qflex.business.commands.recovery.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;
import com.valrino.qflex.data.RecoveryAction;

public class ViewRecoveryActionTO extends AbstractTransferObject {

	/**
	 * Id of the recovery action to view; nothing in this class ties it to the recoveryAction
	 * field.
	 */
	private Long recovery_action_id;
	private RecoveryAction recoveryAction;
	
	public ViewRecoveryActionTO()
	{}
	
	public Long getRecovery_action_id() {
		return recovery_action_id;
	}
	public RecoveryAction getRecoveryAction() {
		return recoveryAction;
	}
	public void setRecovery_action_id(Long recovery_action_id) {
		this.recovery_action_id = recovery_action_id;
	}
	public void setRecoveryAction(RecoveryAction recoveryAction) {
		this.recoveryAction = recoveryAction;
	}
	
}
