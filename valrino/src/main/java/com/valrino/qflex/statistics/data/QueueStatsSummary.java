/*
 * Carries one queue id with its message-in and message-out counts as a small mutable holder. Each
 * setter returns this so a summary builds in one chained expression, and all three values read 0
 * until set.
 */
package com.valrino.qflex.statistics.data;

public class QueueStatsSummary {
	private long queueId;
	private long messagesIn;
	private long messagesOut;
	
	public long getQueueId() {
		return queueId;
	}
	public long getMessagesIn() {
		return messagesIn;
	}
	public long getMessagesOut() {
		return messagesOut;
	}
	public QueueStatsSummary setQueueId(long queueId) {
		this.queueId = queueId;
		return this;
	}
	public QueueStatsSummary setMessagesIn(long messagesIn) {
		this.messagesIn = messagesIn;
		return this;
	}
	public QueueStatsSummary setMessagesOut(long messagesOut) {
		this.messagesOut = messagesOut;
		return this;
	}
	
	
}
