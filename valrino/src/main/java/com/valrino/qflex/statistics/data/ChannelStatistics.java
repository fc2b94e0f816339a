package com.valrino.qflex.statistics.data;

import java.util.UUID;

/**
 * 
 * This class represents the IBM MQ Statistics for a channel.
 *
 */
public class ChannelStatistics implements Multitenant, Forwarded {

	/**
	 * Each instance gets a fresh random UUID unless setUuid replaces it.
	 */
	private UUID uuid = UUID.randomUUID();

	private long channelId;

	private String channelName;

	/**
	 * ChannelStatSummary.add compares the byte, buffer and message counters of successive
	 * readings. A counter that does not rise is taken there as a fresh count.
	 */
	private long bytesSent;

	private long bytesReceived;

	private long buffersSent;

	private long buffersReceived;

	private long messages;

	private int channelStatus;

	private int subState;

	private long qmanagerId;

	private String qmanagerName;

	private String qmanagerAlias;

	private String mcaJobName;

	private long fetchStartTime;

	private long fetchEndTime;

	/**
	 * The tenant id is the company id as a decimal string. With no company set it is "0".
	 */
	@Override
	public String getMultitenantId() {
		return String.valueOf(companyId);
	}

	/**
	 * Both getMultitenantId and getCompanyId read this field, so the two interfaces always report
	 * the same tenant.
	 */
	protected long companyId;
	
	/**
	 * @return the uuid
	 */
	public UUID getUuid() {
		return uuid;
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
	 * @return the bytesSent
	 */
	public long getBytesSent() {
		return bytesSent;
	}

	/**
	 * @return the bytesReceived
	 */
	public long getBytesReceived() {
		return bytesReceived;
	}

	/**
	 * @return the buffersSent
	 */
	public long getBuffersSent() {
		return buffersSent;
	}

	/**
	 * @return the buffersReceived
	 */
	public long getBuffersReceived() {
		return buffersReceived;
	}

	/**
	 * @return the messages
	 */
	public long getMessages() {
		return messages;
	}

	/**
	 * @return the channelStatus
	 */
	public int getChannelStatus() {
		return channelStatus;
	}

	/**
	 * @return the subState
	 */
	public int getSubState() {
		return subState;
	}

	/**
	 * @return the qmanagerId
	 */
	public long getQmanagerId() {
		return qmanagerId;
	}

	/**
	 * @return the qmanagerName
	 */
	public String getQmanagerName() {
		return qmanagerName;
	}

	/**
	 * @return the qmanagerAlias
	 */
	public String getQmanagerAlias() {
		return qmanagerAlias;
	}

	/**
	 * @return the mcaJobName
	 */
	public String getMcaJobName() {
		return mcaJobName;
	}

	/**
	 * @return the fetchStartTime
	 */
	public long getFetchStartTime() {
		return fetchStartTime;
	}

	/**
	 * @return the fetchEndTime
	 */
	public long getFetchEndTime() {
		return fetchEndTime;
	}

	@Override
	public long getCompanyId() {
		return companyId;
	}

	/**
	 * @param uuid the uuid to set
	 */
	public ChannelStatistics setUuid(UUID uuid) {
		this.uuid = uuid;
		return this;
	}

	/**
	 * @param channelId the channelId to set
	 */
	public ChannelStatistics setChannelId(long channelId) {
		this.channelId = channelId;
		return this;
	}

	/**
	 * @param channelName the channelName to set
	 */
	public ChannelStatistics setChannelName(String channelName) {
		this.channelName = channelName;
		return this;
	}

	/**
	 * @param bytesSent the bytesSent to set
	 */
	public ChannelStatistics setBytesSent(long bytesSent) {
		this.bytesSent = bytesSent;
		return this;
	}

	/**
	 * @param bytesReceived the bytesReceived to set
	 */
	public ChannelStatistics setBytesReceived(long bytesReceived) {
		this.bytesReceived = bytesReceived;
		return this;
	}

	/**
	 * @param buffersSent the buffersSent to set
	 */
	public ChannelStatistics setBuffersSent(long buffersSent) {
		this.buffersSent = buffersSent;
		return this;
	}

	/**
	 * @param buffersReceived the buffersReceived to set
	 */
	public ChannelStatistics setBuffersReceived(long buffersReceived) {
		this.buffersReceived = buffersReceived;
		return this;
	}

	/**
	 * @param messages the messages to set
	 */
	public ChannelStatistics setMessages(long messages) {
		this.messages = messages;
		return this;
	}

	/**
	 * @param channelStatus the channelStatus to set
	 */
	public ChannelStatistics setChannelStatus(int channelStatus) {
		this.channelStatus = channelStatus;
		return this;
	}

	/**
	 * @param subState the subState to set
	 */
	public ChannelStatistics setSubState(int subState) {
		this.subState = subState;
		return this;
	}

	/**
	 * @param qmanagerId the qmanagerId to set
	 */
	public ChannelStatistics setQmanagerId(long qmanagerId) {
		this.qmanagerId = qmanagerId;
		return this;
	}

	/**
	 * @param qmanagerName the qmanagerName to set
	 */
	public ChannelStatistics setQmanagerName(String qmanagerName) {
		this.qmanagerName = qmanagerName;
		return this;
	}

	/**
	 * @param qmanagerAlias the qmanagerAlias to set
	 */
	public ChannelStatistics setQmanagerAlias(String qmanagerAlias) {
		this.qmanagerAlias = qmanagerAlias;
		return this;
	}

	/**
	 * @param mcaJobName the mcaJobName to set
	 */
	public ChannelStatistics setMcaJobName(String mcaJobName) {
		this.mcaJobName = mcaJobName;
		return this;
	}

	/**
	 * @param fetchStartTime the fetchStartTime to set
	 */
	public ChannelStatistics setFetchStartTime(long fetchStartTime) {
		this.fetchStartTime = fetchStartTime;
		return this;
	}

	/**
	 * @param fetchEndTime the fetchEndTime to set
	 */
	public ChannelStatistics setFetchEndTime(long fetchEndTime) {
		this.fetchEndTime = fetchEndTime;
		return this;
	}

	/**
	 * Changing this also changes getMultitenantId, which is derived from the same field.
	 */
	public ChannelStatistics setCompanyId(long companyId) {
		this.companyId = companyId;
		return this;
	}

}
