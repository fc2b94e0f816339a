/*
 * Pairs a queue manager's id, name and alias with a single throughput value. Each setter stores
 * its argument unchanged and returns this so calls chain, and unset fields read as 0 or null.
 */
package com.valrino.qflex.statistics.data;

@SuppressWarnings("unused")
public class QmanagersThroughputSummaryBean {

	private long qmanagerId;
	private String qmanagerName;
	private String qmanagerAlias;
	/**
	 * throughput is kept as supplied; the bean neither computes nor validates it.
	 */
	private long throughput;

	public long getQmanagerId() {
		return qmanagerId;
	}

	public String getQmanagerName() {
		return qmanagerName;
	}

	public String getQmanagerAlias() {
		return qmanagerAlias;
	}

	public long getThroughput() {
		return throughput;
	}

	public QmanagersThroughputSummaryBean setQmanagerId(long qmanagerId) {
		this.qmanagerId = qmanagerId;
		return this;
	}

	public QmanagersThroughputSummaryBean setQmanagerName(String qmanagerName) {
		this.qmanagerName = qmanagerName;
		return this;
	}

	public QmanagersThroughputSummaryBean setQmanagerAlias(String qmanagerAlias) {
		this.qmanagerAlias = qmanagerAlias;
		return this;
	}

	public QmanagersThroughputSummaryBean setThroughput(long throughput) {
		this.throughput = throughput;
		return this;
	}
	
}
