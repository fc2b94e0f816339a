/*
 * Groups channel statistics for one queue manager by trimmed channel name and feeds each record
 * into a per-channel summary. It exposes those summaries sorted by alias, together with totals of
 * buffers, bytes and messages across all channels.
 */
package com.valrino.qflex.statistics.data;

import java.io.Serializable;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unused")
public class QmanagerChannelStatsSummaryBean implements Serializable {

	private String qmanagetName;
	private long qmanagerId;
	private Map<String, ChannelStatSummary> beans = new HashMap<>();

	/**
	 * The first record for an alias creates the summary from that record's untrimmed name, id and
	 * MCA job name. Later records with the same trimmed name, such as "CH1 " and "CH1", go to that
	 * same summary. A null channel name throws at trim.
	 */
	public void add(ChannelStatistics stat) {
		final String alias = stat.getChannelName().trim();
		ChannelStatSummary summary = beans.computeIfAbsent(alias, k ->
			new ChannelStatSummary().setChannelName(stat.getChannelName())
									.setChannelId(stat.getChannelId())
									.setChannelAlias(alias)
									.setMcaJobName(stat.getMcaJobName())
			);
		summary.add(stat);
	}
	
	public List<ChannelStatSummary> getBeans(){
		// Sorts by natural String order, so uppercase aliases come before lowercase ones. toList
		// gives an unmodifiable list.
		return beans.values().stream().sorted(Comparator.comparing(ChannelStatSummary::getChannelAlias)).toList();
	}

	public long getTotalBuffersReceived() {
		return beans.values().stream().mapToLong(ChannelStatSummary::getTotalBuffersReceived).sum();
	}

	public long getTotalBuffersSent() {
		return beans.values().stream().mapToLong(ChannelStatSummary::getTotalBuffersSent).sum();
	}

	public long getTotalBytesReceived() {
		return beans.values().stream().mapToLong(ChannelStatSummary::getTotalBytesReceived).sum();
	}

	public long getTotalBytesSent() {
		return beans.values().stream().mapToLong(ChannelStatSummary::getTotalBytesSent).sum();
	}

	public long getTotalMessages() {
		return beans.values().stream().mapToLong(ChannelStatSummary::getTotalMessages).sum();
	}
	
	public String getQmanagetName() {
		return qmanagetName;
	}

	public long getQmanagerId() {
		return qmanagerId;
	}

	public QmanagerChannelStatsSummaryBean setQmanagetName(String qmanagetName) {
		this.qmanagetName = qmanagetName;
		return this;
	}

	public QmanagerChannelStatsSummaryBean setQmanagerId(long qmanagerId) {
		this.qmanagerId = qmanagerId;
		return this;
	}

}
