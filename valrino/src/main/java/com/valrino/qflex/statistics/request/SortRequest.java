package com.valrino.qflex.statistics.request;

/**
 * The column a result is ordered by, and the direction.
 */
public class SortRequest {

    protected String field;
    protected SortOrder order;

    public SortRequest(final String field, final SortOrder order) {
        this.field = field;
        this.order = order;
    }

    public String getField() {
        return field;
    }

    public SortOrder getOrder() {
        return order;
    }
}
