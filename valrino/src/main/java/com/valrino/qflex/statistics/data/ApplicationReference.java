/*
 * Pairs an applicationId and applicationName with a uuid, a snapshotUuid and a snapshotTime, plus
 * the companyId that getMultitenantId turns into decimal text. Setters return this, so all fields
 * can be set in one chain.
 */
package com.valrino.qflex.statistics.data;

import java.util.UUID;

public class ApplicationReference implements Multitenant {

	private UUID uuid;
	private UUID snapshotUuid;
	private long applicationId;
	private String applicationName;
	private long snapshotTime;
	/**
	 * Declared protected, so a subclass may set it directly. getMultitenantId reads the field
	 * itself, so either way of setting it changes the reported id.
	 */
	protected long companyId;

	@Override
	public String getMultitenantId() {
		return String.valueOf(companyId);
	}

	public UUID getUuid() {
		return uuid;
	}

	public UUID getSnapshotUuid() {
		return snapshotUuid;
	}

	public long getApplicationId() {
		return applicationId;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public long getSnapshotTime() {
		return snapshotTime;
	}

	public long getCompanyId() {
		return companyId;
	}

	public ApplicationReference setUuid(UUID uuid) {
		this.uuid = uuid;
		return this;
	}

	public ApplicationReference setSnapshotUuid(UUID snapshotUuid) {
		this.snapshotUuid = snapshotUuid;
		return this;
	}

	public ApplicationReference setApplicationId(long applicationId) {
		this.applicationId = applicationId;
		return this;
	}

	public ApplicationReference setApplicationName(String applicationName) {
		this.applicationName = applicationName;
		return this;
	}

	public ApplicationReference setSnapshotTime(long snapshotTime) {
		this.snapshotTime = snapshotTime;
		return this;
	}

	public ApplicationReference setCompanyId(long companyId) {
		this.companyId = companyId;
		return this;
	}
}
