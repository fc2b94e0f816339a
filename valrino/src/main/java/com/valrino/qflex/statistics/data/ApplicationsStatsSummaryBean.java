/*
 * Collects an application's error, input and output figures with its id and name, and keeps a list
 * of per-destination summaries beside them. Nothing here derives the three figures from that list.
 * Each one is set separately through a chainable setter.
 */
package com.valrino.qflex.statistics.data;

import java.util.List;

public class ApplicationsStatsSummaryBean {

	private double errors;
	private double input;
	private double output;

	private long application_id;
	private String application_nm;

	/**
	 * Null until setDestinationSummary runs, and the getter returns the stored list itself.
	 * ApplicationDestinationSummaryBean.comparator can sort the list by destination type.
	 */
	private List<ApplicationDestinationSummaryBean> destinationSummary;

	public double getErrors() {
		return errors;
	}

	public double getInput() {
		return input;
	}

	public double getOutput() {
		return output;
	}

	public long getApplication_id() {
		return application_id;
	}

	public String getApplication_nm() {
		return application_nm;
	}

	public List<ApplicationDestinationSummaryBean> getDestinationSummary() {
		return destinationSummary;
	}

	public ApplicationsStatsSummaryBean setErrors(double errors) {
		this.errors = errors;
		return this;
	}

	public ApplicationsStatsSummaryBean setInput(double input) {
		this.input = input;
		return this;
	}

	public ApplicationsStatsSummaryBean setOutput(double output) {
		this.output = output;
		return this;
	}

	public ApplicationsStatsSummaryBean setApplication_id(long application_id) {
		this.application_id = application_id;
		return this;
	}

	public ApplicationsStatsSummaryBean setApplication_nm(String application_nm) {
		this.application_nm = application_nm;
		return this;
	}

	public ApplicationsStatsSummaryBean setDestinationSummary(List<ApplicationDestinationSummaryBean> destinationSummary) {
		this.destinationSummary = destinationSummary;
		return this;
	}
}
