/*
 * Holds an offset and page size, normalising both in the constructor to a non-negative offset and
 * a page size capped at a limit.
 */
package com.valrino.qflex.statistics.request;

import java.util.Optional;

public class PageRequest {

    public static final long DEFAULT_OFFSET = 0L;
    public static final long DEFAULT_PAGE_SIZE = 50L;
    public static final long DEFAULT_PAGE_LIMIT = 1024L;

    protected long offset;
    protected long pageSize;

    /**
     * null or negative offset becomes 0; null or negative pageSize becomes 50 and anything above
     * 1024 becomes 1024. For example (-5, 2000) yields offset 0, size 1024, and a pageSize of 0
     * passes through unchanged.
     */
    public PageRequest(final Long offset, final Long pageSize) {
        this.offset = Optional.ofNullable(offset).orElse(DEFAULT_OFFSET);
        if (this.offset < 0) {
            this.offset = 0;
        }
        this.pageSize = Optional.ofNullable(pageSize).orElse(DEFAULT_PAGE_SIZE);
        if (this.pageSize < 0) {
            this.pageSize = DEFAULT_PAGE_SIZE;
        } else if (this.pageSize > DEFAULT_PAGE_LIMIT) {
            this.pageSize = DEFAULT_PAGE_LIMIT;
        }
    }

    /**
     * Returns null only when both arguments are null; when just one is given, the other takes its
     * default, so (null, 20) gives offset 0, size 20.
     */
    public static PageRequest getInstance(final Long offset, final Long pageSize) {
        return ((offset == null) && (pageSize == null)) ? null : new PageRequest(offset, pageSize);
    }

    public long getOffset() {
        return offset;
    }

    /**
     * The setters assign directly and skip the constructor's clamping, so they can store negative
     * or oversized values.
     */
    public void setOffset(long offset) {
        this.offset = offset;
    }

    public long getPageSize() {
        return pageSize;
    }

    public void setPageSize(long pageSize) {
        this.pageSize = pageSize;
    }
}
