/*
 * Holds one queue manager's in and out message counts and high depth, with setters that return
 * this so calls can be chained.
 */
package com.valrino.qflex.statistics.data;

public class QmanagersStatsSummaryBean {
	private long msgIn;
	private long msgOut;
	private long highDepth;
	private long qmanagerId;
	private String qmanagerName;
	private String qmanagerAlias;
	/**
	 * total is derived on each call rather than stored, so it always matches the current msgIn and
	 * msgOut, and there is no setter for it. With msgIn 7 and msgOut 3 it returns 10. The long sum
	 * wraps on overflow.
	 */
	public long getTotal() {
		return msgIn + msgOut;
	}
	public long getMsgIn() {
		return msgIn;
	}
	public long getMsgOut() {
		return msgOut;
	}
	public long getHighDepth() {
		return highDepth;
	}
	public long getQmanagerId() {
		return qmanagerId;
	}
	public String getQmanagerName() {
		return qmanagerName;
	}
	public String getQmanagerAlias() {
		return qmanagerAlias;
	}
	public QmanagersStatsSummaryBean setMsgIn(long msgIn) {
		this.msgIn = msgIn;
		return this;
	}
	public QmanagersStatsSummaryBean setMsgOut(long msgOut) {
		this.msgOut = msgOut;
		return this;
	}
	public QmanagersStatsSummaryBean setHighDepth(long highDepth) {
		this.highDepth = highDepth;
		return this;
	}
	public QmanagersStatsSummaryBean setQmanagerId(long qmanagerId) {
		this.qmanagerId = qmanagerId;
		return this;
	}
	public QmanagersStatsSummaryBean setQmanagerName(String qmanagerName) {
		this.qmanagerName = qmanagerName;
		return this;
	}
	public QmanagersStatsSummaryBean setQmanagerAlias(String qmanagerAlias) {
		this.qmanagerAlias = qmanagerAlias;
		return this;
	}
	

}
