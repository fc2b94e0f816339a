/*
 * Holds the summary row for one queue of a queue manager: in and out message counts, high depth,
 * throughput per minute, and a time-left figure kept both as a number and as text. All fields are
 * plain values set through setters that return this for chaining. The bean computes nothing
 * itself.
 */
package com.valrino.qflex.statistics.data;

@SuppressWarnings("unused")
public class QmanagerStatsSummaryBean {

	private long qmanagerId;
	private String qmanagerName;
	private String qmanagerAlias;
	private long msgIn;
	private long msgOut;
	private long highDepth;
	private long queueId;
	/**
	 * timeLeftMsec and timeLeft are set independently, so a caller that changes one must also set
	 * the other to keep them consistent.
	 */
	private long timeLeftMsec;
	private String timeLeft;
	/**
	 * throughputPerMinute is stored as supplied; the bean does not derive it from msgIn, msgOut or
	 * any time value.
	 */
	private long throughputPerMinute;
	/**
	 * queueNm is separate from queueId, and neither is looked up from the other.
	 */
	private String queueNm;

	public long getQmanagerId() {
		return qmanagerId;
	}

	public String getQmanagerName() {
		return qmanagerName;
	}

	public String getQmanagerAlias() {
		return qmanagerAlias;
	}

	public long getMsgIn() {
		return msgIn;
	}

	public long getMsgOut() {
		return msgOut;
	}

	public long getHighDepth() {
		return highDepth;
	}

	public long getQueueId() {
		return queueId;
	}

	public long getTimeLeftMsec() {
		return timeLeftMsec;
	}

	public String getTimeLeft() {
		return timeLeft;
	}

	public long getThroughputPerMinute() {
		return throughputPerMinute;
	}

	public String getQueueNm() {
		return queueNm;
	}

	public QmanagerStatsSummaryBean setQmanagerId(long qmanagerId) {
		this.qmanagerId = qmanagerId;
		return this;
	}

	public QmanagerStatsSummaryBean setQmanagerName(String qmanagerName) {
		this.qmanagerName = qmanagerName;
		return this;
	}

	public QmanagerStatsSummaryBean setQmanagerAlias(String qmanagerAlias) {
		this.qmanagerAlias = qmanagerAlias;
		return this;
	}

	public QmanagerStatsSummaryBean setMsgIn(long msgIn) {
		this.msgIn = msgIn;
		return this;
	}

	public QmanagerStatsSummaryBean setMsgOut(long msgOut) {
		this.msgOut = msgOut;
		return this;
	}

	public QmanagerStatsSummaryBean setHighDepth(long highDepth) {
		this.highDepth = highDepth;
		return this;
	}

	public QmanagerStatsSummaryBean setQueueId(long queueId) {
		this.queueId = queueId;
		return this;
	}

	public QmanagerStatsSummaryBean setTimeLeftMsec(long timeLeftMsec) {
		this.timeLeftMsec = timeLeftMsec;
		return this;
	}

	public QmanagerStatsSummaryBean setTimeLeft(String timeLeft) {
		this.timeLeft = timeLeft;
		return this;
	}

	public QmanagerStatsSummaryBean setThroughputPerMinute(long throughputPerMinute) {
		this.throughputPerMinute = throughputPerMinute;
		return this;
	}

	public QmanagerStatsSummaryBean setQueueNm(String queueNm) {
		this.queueNm = queueNm;
		return this;
	}

}
