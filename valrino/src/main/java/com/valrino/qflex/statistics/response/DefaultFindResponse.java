/*
 * Default FindResponse implementation holding one page of results: an offset, two counts and the
 * item list, each filled in through chained setters. It implements Serializable, so serializing an
 * instance succeeds only when the list held in items and its elements are serializable themselves.
 */
package com.valrino.qflex.statistics.response;

import java.io.Serializable;
import java.util.List;

public class DefaultFindResponse<T> implements FindResponse<T>, Serializable {

	protected long offset;
	protected long totalRecords;
	protected long totalRequestRecords;
	/**
	 * Stays null until setItems is called, while the no-argument constructor leaves the offset and
	 * both counts at 0.
	 */
	protected List<T> items;

	public DefaultFindResponse() {
	}

	@Override
	public long getOffset() {
		return offset;
	}

	@Override
	public long getTotalRecords() {
		return totalRecords;
	}

	@Override
	public long getTotalRequestRecords() {
		return totalRequestRecords;
	}

	@Override
	public List<T> getItems() {
		return items;
	}

	/**
	 * The overrides narrow the return type to DefaultFindResponse<T>, so a chain started on this
	 * class keeps the concrete type.
	 */
	@Override
	public DefaultFindResponse<T> setOffset(long offset) {
		this.offset = offset;
		return this;
	}

	@Override
	public DefaultFindResponse<T> setTotalRecords(long totalRecords) {
		this.totalRecords = totalRecords;
		return this;
	}

	@Override
	public DefaultFindResponse<T> setTotalRequestRecords(long totalRequestRecords) {
		this.totalRequestRecords = totalRequestRecords;
		return this;
	}

	@Override
	public DefaultFindResponse<T> setItems(List<T> items) {
		this.items = items;
		return this;
	}
}
