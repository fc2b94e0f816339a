/*
 * Abstract base for requests, carrying optional paging and sorting settings plus a company id and
 * a correlation id that subclasses inherit through plain getters and setters.
 */
package com.valrino.qflex.statistics.request;

public abstract class BaseRequest {

    /**
     * Null unless set; the static PageRequest.getInstance also returns null when neither paging
     * value was given.
     */
    protected PageRequest pageRequest;

    protected SortRequest sortRequest;

    /**
     * Kept as a String here, unlike the long companyId on the data records.
     */
    protected String companyId;

    protected String corellationId;

    public String getCorellationId() {
        return corellationId;
    }

    public void setCorellationId(String corellationId) {
        this.corellationId = corellationId;
    }

    public PageRequest getPageRequest() {
        return pageRequest;
    }

    public void setPageRequest(PageRequest pageRequest) {
        this.pageRequest = pageRequest;
    }

    public SortRequest getSortRequest() {
        return sortRequest;
    }

    public void setSortRequest(SortRequest sortRequest) {
        this.sortRequest = sortRequest;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }
}
