/*
 * Holds a message purger policy id, the matching policy object and a list of interval types, each
 * read and written through a plain getter and setter with no checks.
 */
package com.valrino.qflex.business.commands.queues.purgers.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;
import com.valrino.qflex.data.MessagePurgerPolicy;

import java.util.Collections;
import java.util.List;

public class ViewMessagePurgerTO extends AbstractTransferObject {

	private Long message_purger_policy_id;
	private MessagePurgerPolicy messagePurgerPolicy;
	/**
	 * Starts as the shared immutable empty list, so getIntervalTypes returns a non-null list
	 * before any setter runs, but adding to it throws UnsupportedOperationException; hand in a new
	 * list through setIntervalTypes instead.
	 */
	private List intervalTypes = Collections.emptyList();
	
	public Long getMessage_purger_policy_id() {
		return message_purger_policy_id;
	}
	public MessagePurgerPolicy getMessagePurgerPolicy() {
		return messagePurgerPolicy;
	}
	public List getIntervalTypes() {
		return intervalTypes;
	}
	public void setMessage_purger_policy_id(Long message_purger_policy_id) {
		this.message_purger_policy_id = message_purger_policy_id;
	}
	public void setMessagePurgerPolicy(MessagePurgerPolicy messagePurgerPolicy) {
		this.messagePurgerPolicy = messagePurgerPolicy;
	}
	public void setIntervalTypes(List intervalTypes) {
		this.intervalTypes = intervalTypes;
	}
	
	
}
