/*
 * Contract for a paged search result: a starting offset, two record counts and the items of type
 * T, each with a setter that returns the response so values can be set in one chain.
 */
package com.valrino.qflex.statistics.response;

import java.util.List;

public interface FindResponse<T> {

	long getOffset();
	FindResponse<T> setOffset(long offset);

	long getTotalRecords();
	FindResponse<T> setTotalRecords(long totalRecords);

	long getTotalRequestRecords();
	FindResponse<T> setTotalRequestRecords(long totalRequestRecords);

	List<T> getItems();
	FindResponse<T> setItems(List<T> items);

}
