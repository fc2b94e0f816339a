/*
 * Carries the filter values for a message search as a mutable bean that extends BaseRequest and is
 * handed to MessageService.findMessagesByCompanyQueues. Each setter stores its argument and
 * returns the same instance, so callers can build a whole request in one chained expression.
 * Object-typed fields stay null when their setter is never called, while the three boolean flags
 * start as false.
 */
package com.valrino.qflex.statistics.request.message;

import com.valrino.qflex.statistics.request.BaseRequest;

public class FindMessagesRequest extends BaseRequest {

	private String id;
	private String data;
	private String description;
	private String accountingToken;
	private String applicationId;
	private String applicationOrigin;
	private String coa;
	private String cod;
	private String correlationId;
	private String exception;
	private String expiration;
	private String groupId;
	private String messageFormat;
	private String messageType;
	/**
	 * Primitive flags cannot be left unset: a request built without calling setNan, setPan or
	 * setPassCorrelationId carries false for each, which cannot be told apart from an explicit
	 * false.
	 */
	private boolean nan;
	private boolean pan;
	private boolean passCorrelationId;
	private String persistence;
	/**
	 * The put-time bounds are boxed Long rather than long, so either bound stays null when the
	 * caller does not set it, unlike the boolean flags above.
	 */
	private Long putTimeFrom;
	private Long putTimeTo;
	private String putApplicationName;
	private String replyToQueueName;
	private String replyToQmanagerName;
	private String segment;
	private String userId;

	public String getId() {
		return id;
	}

	public String getData() {
		return data;
	}

	public String getDescription() {
		return description;
	}

	public String getAccountingToken() {
		return accountingToken;
	}

	public String getApplicationId() {
		return applicationId;
	}

	public String getApplicationOrigin() {
		return applicationOrigin;
	}

	public String getCoa() {
		return coa;
	}

	public String getCod() {
		return cod;
	}

	public String getCorrelationId() {
		return correlationId;
	}

	public String getException() {
		return exception;
	}

	public String getExpiration() {
		return expiration;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getMessageFormat() {
		return messageFormat;
	}

	public String getMessageType() {
		return messageType;
	}

	public boolean isNan() {
		return nan;
	}

	public boolean isPan() {
		return pan;
	}

	public boolean isPassCorrelationId() {
		return passCorrelationId;
	}

	public String getPersistence() {
		return persistence;
	}

	public Long getPutTimeFrom() {
		return putTimeFrom;
	}

	public Long getPutTimeTo() {
		return putTimeTo;
	}

	public String getPutApplicationName() {
		return putApplicationName;
	}

	public String getReplyToQueueName() {
		return replyToQueueName;
	}

	public String getReplyToQmanagerName() {
		return replyToQmanagerName;
	}

	public String getSegment() {
		return segment;
	}

	public String getUserId() {
		return userId;
	}

	/**
	 * Setters return this instead of void so calls chain. For example, new
	 * FindMessagesRequest().setCorrelationId(x).setPutTimeFrom(t1).setPutTimeTo(t2) yields one
	 * object with three fields set and every other field at its default.
	 */
	public FindMessagesRequest setId(String id) {
		this.id = id;
		return this;
	}

	public FindMessagesRequest setData(String data) {
		this.data = data;
		return this;
	}

	public FindMessagesRequest setDescription(String description) {
		this.description = description;
		return this;
	}

	public FindMessagesRequest setAccountingToken(String accountingToken) {
		this.accountingToken = accountingToken;
		return this;
	}

	public FindMessagesRequest setApplicationId(String applicationId) {
		this.applicationId = applicationId;
		return this;
	}

	public FindMessagesRequest setApplicationOrigin(String applicationOrigin) {
		this.applicationOrigin = applicationOrigin;
		return this;
	}

	public FindMessagesRequest setCoa(String coa) {
		this.coa = coa;
		return this;
	}

	public FindMessagesRequest setCod(String cod) {
		this.cod = cod;
		return this;
	}

	public FindMessagesRequest setCorrelationId(String correlationId) {
		this.correlationId = correlationId;
		return this;
	}

	public FindMessagesRequest setException(String exception) {
		this.exception = exception;
		return this;
	}

	public FindMessagesRequest setExpiration(String expiration) {
		this.expiration = expiration;
		return this;
	}

	public FindMessagesRequest setGroupId(String groupId) {
		this.groupId = groupId;
		return this;
	}

	public FindMessagesRequest setMessageFormat(String messageFormat) {
		this.messageFormat = messageFormat;
		return this;
	}

	public FindMessagesRequest setMessageType(String messageType) {
		this.messageType = messageType;
		return this;
	}

	public FindMessagesRequest setNan(boolean nan) {
		this.nan = nan;
		return this;
	}

	public FindMessagesRequest setPan(boolean pan) {
		this.pan = pan;
		return this;
	}

	public FindMessagesRequest setPassCorrelationId(boolean passCorrelationId) {
		this.passCorrelationId = passCorrelationId;
		return this;
	}

	public FindMessagesRequest setPersistence(String persistence) {
		this.persistence = persistence;
		return this;
	}

	/**
	 * Neither put-time setter compares the two bounds, so any pair of values, including nulls, is
	 * stored exactly as given.
	 */
	public FindMessagesRequest setPutTimeFrom(Long putTimeFrom) {
		this.putTimeFrom = putTimeFrom;
		return this;
	}

	public FindMessagesRequest setPutTimeTo(Long putTimeTo) {
		this.putTimeTo = putTimeTo;
		return this;
	}

	public FindMessagesRequest setPutApplicationName(String putApplicationName) {
		this.putApplicationName = putApplicationName;
		return this;
	}

	public FindMessagesRequest setReplyToQueueName(String replyToQueueName) {
		this.replyToQueueName = replyToQueueName;
		return this;
	}

	public FindMessagesRequest setReplyToQmanagerName(String replyToQmanagerName) {
		this.replyToQmanagerName = replyToQmanagerName;
		return this;
	}

	public FindMessagesRequest setSegment(String segment) {
		this.segment = segment;
		return this;
	}

	public FindMessagesRequest setUserId(String userId) {
		this.userId = userId;
		return this;
	}

}
