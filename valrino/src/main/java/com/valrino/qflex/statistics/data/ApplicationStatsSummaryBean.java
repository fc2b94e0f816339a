/*
 * Summarises traffic for one destination: queue manager and queue ids, message in and out counts,
 * high depth, time left in two forms, and throughput per minute. It is built either from a
 * destination id and name or with no arguments, then filled through chainable setters. getTotal
 * adds the in and out counts.
 */
package com.valrino.qflex.statistics.data;

public class ApplicationStatsSummaryBean {

	private long qmanagerId;
	private long queueId;
	private String queueName;

	private long msg_in;
	private long msg_out;
	private long high_depth;

	private long destination_id;
	private String destination_nm;

	/**
	 * timeLeftMsec and timeLeft are stored separately, and setting one does not update the other.
	 */
	private long timeLeftMsec;
	private String timeLeft;

	private long throughputPerMinute;

	/**
	 * Sets only the two destination fields. Every count and id stays 0, and queueName and timeLeft
	 * stay null until they are set.
	 */
	public ApplicationStatsSummaryBean(long destinationId, String destinationNm){
		destination_id = destinationId;
		destination_nm = destinationNm;
	}

	/**
	 * Adds the two long counts first and then widens the result to double, e.g. msg_in 120 and
	 * msg_out 80 give 200.0. The long sum can overflow before widening if both counts are near
	 * Long.MAX_VALUE.
	 */
	public double getTotal(){
		return msg_in+msg_out;
	}

	public long getQmanagerId() {
		return qmanagerId;
	}

	public long getQueueId() {
		return queueId;
	}

	public String getQueueName() {
		return queueName;
	}

	public long getMsg_in() {
		return msg_in;
	}

	public long getMsg_out() {
		return msg_out;
	}

	public long getHigh_depth() {
		return high_depth;
	}

	public long getDestination_id() {
		return destination_id;
	}

	public String getDestination_nm() {
		return destination_nm;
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

	public ApplicationStatsSummaryBean setQmanagerId(long qmanagerId) {
		this.qmanagerId = qmanagerId;
		return this;
	}

	public ApplicationStatsSummaryBean setQueueId(long queueId) {
		this.queueId = queueId;
		return this;
	}

	public ApplicationStatsSummaryBean setQueueName(String queueName) {
		this.queueName = queueName;
		return this;
	}

	public ApplicationStatsSummaryBean setMsg_in(long msg_in) {
		this.msg_in = msg_in;
		return this;
	}

	public ApplicationStatsSummaryBean setMsg_out(long msg_out) {
		this.msg_out = msg_out;
		return this;
	}

	public ApplicationStatsSummaryBean setHigh_depth(long high_depth) {
		this.high_depth = high_depth;
		return this;
	}

	public ApplicationStatsSummaryBean setDestination_id(long destination_id) {
		this.destination_id = destination_id;
		return this;
	}

	public ApplicationStatsSummaryBean setDestination_nm(String destination_nm) {
		this.destination_nm = destination_nm;
		return this;
	}

	public ApplicationStatsSummaryBean setTimeLeftMsec(long timeLeftMsec) {
		this.timeLeftMsec = timeLeftMsec;
		return this;
	}

	public ApplicationStatsSummaryBean setTimeLeft(String timeLeft) {
		this.timeLeft = timeLeft;
		return this;
	}

	public ApplicationStatsSummaryBean setThroughputPerMinute(long throughputPerMinute) {
		this.throughputPerMinute = throughputPerMinute;
		return this;
	}

    /**
     * Leaves destination_id at 0 and destination_nm at null.
     */
    public ApplicationStatsSummaryBean() {
    }
}
