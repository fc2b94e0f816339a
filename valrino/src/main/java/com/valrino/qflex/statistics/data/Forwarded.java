package com.valrino.qflex.statistics.data;

/**
 * 
 * Multi tenant identification interface
 *
 */
public interface Forwarded {

	/**
	 * ChannelStatistics returns its companyId field, the same value behind its tenant id.
	 */
	public long getCompanyId();
}
