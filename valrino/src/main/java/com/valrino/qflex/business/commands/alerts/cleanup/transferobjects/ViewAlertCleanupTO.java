/*
 * Carries data between the view command and its caller. The caller sets the company id, and the
 * command fills in the applications, cleanup policies and available interval types.
 * cleanupInterval and cleanupIntervalType are plain strings with only getters and setters. The
 * three lists start as the empty list from Collections.emptyList, so their getters return an empty
 * list instead of null until a setter replaces them.
 */
package com.valrino.qflex.business.commands.alerts.cleanup.transferobjects;

import com.valrino.qflex.data.AlertCleanupPolicy;
import com.valrino.qflex.data.Application;
import com.valrino.qflex.data.IntervalType;

import java.util.Collections;
import java.util.List;

public class ViewAlertCleanupTO {

	private long companyId;
	/**
	 * Collections.emptyList is immutable, so callers must replace these default lists through the
	 * setters rather than add to them.
	 */
	private List<Application> applications = Collections.emptyList();
	private List<AlertCleanupPolicy> alertCleanupPolicies = Collections.emptyList();
	private List<IntervalType> availableIntervalTypes = Collections.emptyList();;
	/**
	 * Held as raw strings; nothing in this class parses or checks them.
	 */
	private String cleanupInterval;
	private String cleanupIntervalType;

	public long getCompanyId() {
		return companyId;
	}

	public List<Application> getApplications() {
		return applications;
	}

	public List<AlertCleanupPolicy> getAlertCleanupPolicies() {
		return alertCleanupPolicies;
	}

	public List<IntervalType> getAvailableIntervalTypes() {
		return availableIntervalTypes;
	}

	public String getCleanupInterval() {
		return cleanupInterval;
	}

	public String getCleanupIntervalType() {
		return cleanupIntervalType;
	}

	public void setCompanyId(long companyId) {
		this.companyId = companyId;
	}

	/**
	 * The list is stored as given, with no copy, and a null argument is stored and later returned
	 * by the getter.
	 */
	public void setApplications(List<Application> applications) {
		this.applications = applications;
	}

	public void setAlertCleanupPolicies(List<AlertCleanupPolicy> alertCleanupPolicies) {
		this.alertCleanupPolicies = alertCleanupPolicies;
	}

	public void setAvailableIntervalTypes(List<IntervalType> availableIntervalTypes) {
		this.availableIntervalTypes = availableIntervalTypes;
	}

	public void setCleanupInterval(String cleanupInterval) {
		this.cleanupInterval = cleanupInterval;
	}

	public void setCleanupIntervalType(String cleanupIntervalType) {
		this.cleanupIntervalType = cleanupIntervalType;
	}
}
