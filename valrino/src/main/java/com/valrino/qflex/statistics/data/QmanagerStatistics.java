/*
 * Carries one queue's statistics for a queue manager: the identifiers and names of both, message
 * counts in and out, throughput, high depth, and the fetch start and end times. Values are stored
 * exactly as set, and the setters return this for chaining. Unset numbers read as 0 and unset
 * names as null.
 */
package com.valrino.qflex.statistics.data;

@SuppressWarnings("unused")
public class QmanagerStatistics {

	private long qmanagerId;
	private String qmanagerName;
	/**
	 * qmanagerAlias is stored separately from qmanagerName and is not derived from it.
	 */
	private String qmanagerAlias;
	private long queueId;
	private String queueName;
	private long messagesIn;
	private long messagesOut;
	/**
	 * throughput is a value of its own, not computed from messagesIn or messagesOut, so changing
	 * either count leaves it as it was.
	 */
	private long throughput;
	private long highDepth;
	/**
	 * Nothing checks that fetchStartTimeMs does not exceed fetchEndTimeMs, so a reader working out
	 * a duration from them must handle a negative difference.
	 */
	private long fetchStartTimeMs;
	private long fetchEndTimeMs;

	public long getQmanagerId() {
		return qmanagerId;
	}

	public String getQmanagerName() {
		return qmanagerName;
	}

	public String getQmanagerAlias() {
		return qmanagerAlias;
	}

	public long getQueueId() {
		return queueId;
	}

	public String getQueueName() {
		return queueName;
	}

	public long getMessagesIn() {
		return messagesIn;
	}

	public long getMessagesOut() {
		return messagesOut;
	}

	public long getThroughput() {
		return throughput;
	}

	public long getHighDepth() {
		return highDepth;
	}

	public long getFetchStartTimeMs() {
		return fetchStartTimeMs;
	}

	public long getFetchEndTimeMs() {
		return fetchEndTimeMs;
	}

	public QmanagerStatistics setQmanagerId(long qmanagerId) {
		this.qmanagerId = qmanagerId;
		return this;
	}

	public QmanagerStatistics setQmanagerName(String qmanagerName) {
		this.qmanagerName = qmanagerName;
		return this;
	}

	public QmanagerStatistics setQmanagerAlias(String qmanagerAlias) {
		this.qmanagerAlias = qmanagerAlias;
		return this;
	}

	public QmanagerStatistics setQueueId(long queueId) {
		this.queueId = queueId;
		return this;
	}

	public QmanagerStatistics setQueueName(String queueName) {
		this.queueName = queueName;
		return this;
	}

	public QmanagerStatistics setMessagesIn(long messagesIn) {
		this.messagesIn = messagesIn;
		return this;
	}

	public QmanagerStatistics setMessagesOut(long messagesOut) {
		this.messagesOut = messagesOut;
		return this;
	}

	public QmanagerStatistics setThroughput(long throughput) {
		this.throughput = throughput;
		return this;
	}

	public QmanagerStatistics setHighDepth(long highDepth) {
		this.highDepth = highDepth;
		return this;
	}

	public QmanagerStatistics setFetchStartTimeMs(long fetchStartTimeMs) {
		this.fetchStartTimeMs = fetchStartTimeMs;
		return this;
	}

	public QmanagerStatistics setFetchEndTimeMs(long fetchEndTimeMs) {
		this.fetchEndTimeMs = fetchEndTimeMs;
		return this;
	}

}
