/*
 * Describes one named table's state as a suspended flag, two transaction numbers and a lag count,
 * in a mutable holder whose setters return this for chaining.
 */
package com.valrino.qflex.statistics.data;

public class WalTableInfo {
	private String name;
	private boolean suspended;
	/**
	 * Plain longs with no check between them; nothing here derives writerLagTxnCount from
	 * sequencerTxn and writerTxn, so each is stored exactly as set.
	 */
	private long writerTxn;
	private long writerLagTxnCount;
	private long sequencerTxn;
	
	public String getName() {
		return name;
	}
	public boolean isSuspended() {
		return suspended;
	}
	public long getWriterTxn() {
		return writerTxn;
	}
	public long getWriterLagTxnCount() {
		return writerLagTxnCount;
	}
	public long getSequencerTxn() {
		return sequencerTxn;
	}
	public WalTableInfo setName(String name) {
		this.name = name;
		return this;
	}
	public WalTableInfo setSuspended(boolean suspended) {
		this.suspended = suspended;
		return this;
	}
	public WalTableInfo setWriterTxn(long writerTxn) {
		this.writerTxn = writerTxn;
		return this;
	}
	public WalTableInfo setWriterLagTxnCount(long writerLagTxnCount) {
		this.writerLagTxnCount = writerLagTxnCount;
		return this;
	}
	public WalTableInfo setSequencerTxn(long sequencerTxn) {
		this.sequencerTxn = sequencerTxn;
		return this;
	}
}
