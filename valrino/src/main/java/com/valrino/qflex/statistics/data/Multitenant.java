package com.valrino.qflex.statistics.data;

/**
 * 
 * Multi tenant identification interface
 *
 */
public interface Multitenant {

	/**
	 * ChannelStatistics returns its company id here as a decimal string.
	 */
	public String getMultitenantId();
}
