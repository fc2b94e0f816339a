/*
 * Holds the input and output of RssCommand: the caller sets the alert type, filter flag, request
 * date, window length and URLs, and the command writes the built feed back.
 */
package com.valrino.qflex.business.commands.rss.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;
import com.rometools.rome.feed.synd.SyndFeed;

import java.util.Date;

/**
 * RSS transfer object.
 */
public class RssTO extends AbstractTransferObject {
    /**
     * RssCommand reads this only when dashboard filtering is off, to select monitors by alert
     * type.
     */
    private Long alertTypeId;
    /**
     * True selects monitors from the company's applications and tags entries with application
     * names; false selects by alert type and tags with Qmanager names.
     */
    private boolean filterDashboardObjects;
    private Date requestDate;
    /**
     * Window length in milliseconds, subtracted from requestDate to get the window start.
     */
    private long ttl;
    private String rssFeedBaseUrl;
    /**
     * Applied as the link of every entry in the feed.
     */
    private String rssFeedEntryBaseUrl;
    
    /**
     * Null until RssCommand.execute sets it.
     */
    private SyndFeed rssFeed;

    public Long getAlertTypeId() {
        return alertTypeId;
    }

    public void setAlertTypeId(Long alertTypeId) {
        this.alertTypeId = alertTypeId;
    }
    
    public boolean isFilterDashboardObjects() {
		return filterDashboardObjects;
	}

	public void setFilterDashboardObjects(boolean filterDashboardObjects) {
		this.filterDashboardObjects = filterDashboardObjects;
	}

	public Date getRequestDate() {
        return requestDate;
    }

    public void setRequestDate(Date requestDate) {
        this.requestDate = requestDate;
    }

    public long getTtl() {
        return ttl;
    }

    public void setTtl(long ttl) {
        this.ttl = ttl;
    }

    public SyndFeed getRssFeed() {
        return rssFeed;
    }

    public void setRssFeed(SyndFeed rssFeed) {
        this.rssFeed = rssFeed;
    }

	public String getRssFeedBaseUrl() {
		return rssFeedBaseUrl;
	}

	public void setRssFeedBaseUrl(String rssFeedBaseUrl) {
		this.rssFeedBaseUrl = rssFeedBaseUrl;
	}

	public String getRssFeedEntryBaseUrl() {
		return rssFeedEntryBaseUrl;
	}

	public void setRssFeedEntryBaseUrl(String rssFeedEntryBaseUrl) {
		this.rssFeedEntryBaseUrl = rssFeedEntryBaseUrl;
	}
}
