/*
 * A chainable bean holding message statistics for one queue and destination: messages in and out,
 * throughput and high depth, tied to a queue manager by id, name and alias, with a fetch start and
 * end time. It has no logic of its own. Every setter stores its value and returns this, and no
 * field is checked against another.
 */
package com.valrino.qflex.statistics.data;

public class ApplicationStatsBean {
	
	/**
	 * All counters are long and start at 0, so a bean that was never filled looks the same as one
	 * holding a real zero reading.
	 */
	private long msg_in;
	private long msg_out;
	private long throughput;
	private long highDepth;

	/**
	 * The queue manager is held three ways, as id, name and alias. Nothing here keeps them
	 * consistent, so callers must pass matching values to each setter.
	 */
	private long qmanager_id;
	private String qmanager_nm;
	private String qmanagerAlias;
	
	private String queue_nm;
	private long queueId;
	
	private long destination_id;
	/**
	 * Declared int, while every other id in this bean is long.
	 */
	private int destination_purpose_type_id;
	private String destination_nm;
	/**
	 * fetch_start_tm and fetch_end_tm are independent of each other, and nothing here requires the
	 * start to come before the end.
	 */
	private long fetch_start_tm;
	private long fetch_end_tm;

	public long getMsg_in() {
		return msg_in;
	}

	public long getMsg_out() {
		return msg_out;
	}

	public long getThroughput() {
		return throughput;
	}

	public long getHighDepth() {
		return highDepth;
	}

	public long getQmanager_id() {
		return qmanager_id;
	}

	public String getQmanager_nm() {
		return qmanager_nm;
	}

	public String getQmanagerAlias() {
		return qmanagerAlias;
	}

	public String getQueue_nm() {
		return queue_nm;
	}

	public long getQueueId() {
		return queueId;
	}

	public long getDestination_id() {
		return destination_id;
	}

	public int getDestination_purpose_type_id() {
		return destination_purpose_type_id;
	}

	public String getDestination_nm() {
		return destination_nm;
	}

	public long getFetch_start_tm() {
		return fetch_start_tm;
	}

	public long getFetch_end_tm() {
		return fetch_end_tm;
	}

	public ApplicationStatsBean setMsg_in(long msg_in) {
		this.msg_in = msg_in;
		return this;
	}

	public ApplicationStatsBean setMsg_out(long msg_out) {
		this.msg_out = msg_out;
		return this;
	}

	public ApplicationStatsBean setThroughput(long throughput) {
		this.throughput = throughput;
		return this;
	}

	public ApplicationStatsBean setHighDepth(long highDepth) {
		this.highDepth = highDepth;
		return this;
	}

	public ApplicationStatsBean setQmanager_id(long qmanager_id) {
		this.qmanager_id = qmanager_id;
		return this;
	}

	public ApplicationStatsBean setQmanager_nm(String qmanager_nm) {
		this.qmanager_nm = qmanager_nm;
		return this;
	}

	public ApplicationStatsBean setQmanagerAlias(String qmanagerAlias) {
		this.qmanagerAlias = qmanagerAlias;
		return this;
	}

	public ApplicationStatsBean setQueue_nm(String queue_nm) {
		this.queue_nm = queue_nm;
		return this;
	}

	public ApplicationStatsBean setQueueId(long queueId) {
		this.queueId = queueId;
		return this;
	}

	public ApplicationStatsBean setDestination_id(long destination_id) {
		this.destination_id = destination_id;
		return this;
	}

	public ApplicationStatsBean setDestination_purpose_type_id(int destination_purpose_type_id) {
		this.destination_purpose_type_id = destination_purpose_type_id;
		return this;
	}

	public ApplicationStatsBean setDestination_nm(String destination_nm) {
		this.destination_nm = destination_nm;
		return this;
	}

	public ApplicationStatsBean setFetch_start_tm(long fetch_start_tm) {
		this.fetch_start_tm = fetch_start_tm;
		return this;
	}

	public ApplicationStatsBean setFetch_end_tm(long fetch_end_tm) {
		this.fetch_end_tm = fetch_end_tm;
		return this;
	}
}
