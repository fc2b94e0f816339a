/*
 * Pairs an applicationId with a destinationId, together with a uuid, a snapshotUuid, a
 * snapshotTime and an int purpose type id, in a bean whose setters return this for chaining.
 * getMultitenantId turns companyId into decimal text, so a record left at the default companyId of
 * 0 reports "0".
 */
package com.valrino.qflex.statistics.data;

import java.util.UUID;

public class ApplicationDestinationReference implements Multitenant {

	private UUID uuid;
	private UUID snapshotUuid;
	private long destinationId;
	private long applicationId;
	/**
	 * Declared int while the other ids are long, so a value coming from a long source must fit in
	 * 32 bits.
	 */
	private int destinationPurposeTypeId;
	private long snapshotTime;
	/**
	 * Declared protected, so a subclass can set it directly without going through setCompanyId.
	 */
	protected long companyId;

	@Override
	public String getMultitenantId() {
		return String.valueOf(companyId);
	}

	public UUID getUuid() {
		return uuid;
	}

	public UUID getSnapshotUuid() { return snapshotUuid; }

	public long getDestinationId() {
		return destinationId;
	}

	public long getApplicationId() {
		return applicationId;
	}

	public int getDestinationPurposeTypeId() {
		return destinationPurposeTypeId;
	}

	public long getSnapshotTime() {
		return snapshotTime;
	}

	public long getCompanyId() {
		return companyId;
	}

	public ApplicationDestinationReference setUuid(UUID uuid) {
		this.uuid = uuid;
		return this;
	}

	public ApplicationDestinationReference setSnapshotUuid(UUID snapshotUuid) {
		this.snapshotUuid = snapshotUuid;
		return this;
	}

	public ApplicationDestinationReference setDestinationId(long destinationId) {
		this.destinationId = destinationId;
		return this;
	}

	public ApplicationDestinationReference setApplicationId(long applicationId) {
		this.applicationId = applicationId;
		return this;
	}

	public ApplicationDestinationReference setDestinationPurposeTypeId(int destinationPurposeTypeId) {
		this.destinationPurposeTypeId = destinationPurposeTypeId;
		return this;
	}

	public ApplicationDestinationReference setSnapshotTime(long snapshotTime) {
		this.snapshotTime = snapshotTime;
		return this;
	}

	public ApplicationDestinationReference setCompanyId(long companyId) {
		this.companyId = companyId;
		return this;
	}
}
