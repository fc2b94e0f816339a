package com.valrino.qflex.statistics.data;

import java.io.Serializable;

/**
 * 
 * Summary of the channel statistics.
 *
 */
@SuppressWarnings("serial")
public class ChannelStatSummary implements Serializable{

	/**
	 * The identity fields are filled only through the setters; add never sets them.
	 */
	private long channelId;
	private String channelName;
	private String channelAlias;
	private String mcaJobName;
	private long totalBytesSent;
	private long totalBytesReceived;
	private long totalBuffersSent;
	private long totalBuffersReceived;
	private long totalMessages;
	/**
	 * The last reading passed to add, or null before the first call.
	 */
	private ChannelStatistics prevStat;

	/**
	 * Adds the given ChannelStatistics object to calculate the summary of total
	 * messages, bytes sent, bytes received, buffers send and buffers received
	 * 
	 * @param stat
	 *            The ChannelStatistics object
	 */
	public void add(ChannelStatistics stat) {
		// The first reading only becomes the baseline, and nothing is added to the totals for it.
		if (this.prevStat == null) { 
			prevStat = stat;
		} else {
			// Deltas are used when no counter fell since the previous reading. For example,
			// messages 100 then 130 adds 30, and 100 then 100 (an idle interval) adds 0.
			if (this.prevStat.getBuffersReceived() <= stat.getBuffersReceived() &&
				this.prevStat.getBuffersSent() <= stat.getBuffersSent()&& 
				this.prevStat.getBytesReceived() <= stat.getBytesReceived() && 
				this.prevStat.getBytesSent() <= stat.getBytesSent() &&
				this.prevStat.getMessages() <= stat.getMessages() )
		{
				totalBuffersReceived += (stat.getBuffersReceived() - prevStat.getBuffersReceived());
				totalBuffersSent += (stat.getBuffersSent() - prevStat.getBuffersSent());
				totalBytesReceived += (stat.getBytesReceived() - prevStat.getBytesReceived());
				totalBytesSent += (stat.getBytesSent() - prevStat.getBytesSent());
				totalMessages += (stat.getMessages() - prevStat.getMessages());
				prevStat = stat;
			} else {
				// If any counter fell, as after a counter reset, the new reading is added
				// in full. For example, messages 100 then 20 adds 20.
				totalBuffersReceived += stat.getBuffersReceived();
				totalBuffersSent += stat.getBuffersSent();
				totalBytesReceived += stat.getBytesReceived();
				totalBytesSent += stat.getBytesSent();
				totalMessages += stat.getMessages();
				// In both branches this reading becomes the baseline for the next call.
				prevStat = stat;
			}
		}
	}

	/**
	 * @return the channelId
	 */
	public long getChannelId() {
		return channelId;
	}

	/**
	 * @return the channelName
	 */
	public String getChannelName() {
		return channelName;
	}

	/**
	 * @return the channelAlias
	 */
	public String getChannelAlias() {
		return channelAlias;
	}

	/**
	 * @return the mcaJobName
	 */
	public String getMcaJobName() {
		return mcaJobName;
	}

	/**
	 * @return the totalBytesSent
	 */
	public long getTotalBytesSent() {
		return totalBytesSent;
	}

	/**
	 * @return the totalBytesReceived
	 */
	public long getTotalBytesReceived() {
		return totalBytesReceived;
	}

	/**
	 * @return the totalBuffersSent
	 */
	public long getTotalBuffersSent() {
		return totalBuffersSent;
	}

	/**
	 * @return the totalBuffersReceived
	 */
	public long getTotalBuffersReceived() {
		return totalBuffersReceived;
	}

	/**
	 * @return the totalMessages
	 */
	public long getTotalMessages() {
		return totalMessages;
	}

	/**
	 * @return the prevStat
	 */
	public ChannelStatistics getPrevStat() {
		return prevStat;
	}

	/**
	 * @param channelId the channelId to set
	 */
	public ChannelStatSummary setChannelId(long channelId) {
		this.channelId = channelId;
		return this;
	}

	/**
	 * @param channelName the channelName to set
	 */
	public ChannelStatSummary setChannelName(String channelName) {
		this.channelName = channelName;
		return this;
	}

	/**
	 * @param channelAlias the channelAlias to set
	 */
	public ChannelStatSummary setChannelAlias(String channelAlias) {
		this.channelAlias = channelAlias;
		return this;
	}

	/**
	 * @param mcaJobName the mcaJobName to set
	 */
	public ChannelStatSummary setMcaJobName(String mcaJobName) {
		this.mcaJobName = mcaJobName;
		return this;
	}

	/**
	 * @param totalBytesSent the totalBytesSent to set
	 */
	public ChannelStatSummary setTotalBytesSent(long totalBytesSent) {
		this.totalBytesSent = totalBytesSent;
		return this;
	}

	/**
	 * @param totalBytesReceived the totalBytesReceived to set
	 */
	public ChannelStatSummary setTotalBytesReceived(long totalBytesReceived) {
		this.totalBytesReceived = totalBytesReceived;
		return this;
	}

	/**
	 * @param totalBuffersSent the totalBuffersSent to set
	 */
	public ChannelStatSummary setTotalBuffersSent(long totalBuffersSent) {
		this.totalBuffersSent = totalBuffersSent;
		return this;
	}

	/**
	 * @param totalBuffersReceived the totalBuffersReceived to set
	 */
	public ChannelStatSummary setTotalBuffersReceived(long totalBuffersReceived) {
		this.totalBuffersReceived = totalBuffersReceived;
		return this;
	}

	/**
	 * @param totalMessages the totalMessages to set
	 */
	public ChannelStatSummary setTotalMessages(long totalMessages) {
		this.totalMessages = totalMessages;
		return this;
	}

	/**
	 * @param prevStat the prevStat to set
	 */
	public ChannelStatSummary setPrevStat(ChannelStatistics prevStat) {
		this.prevStat = prevStat;
		return this;
	}

}
