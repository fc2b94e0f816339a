/*
 * Carries one application's input, output and error figures alongside a list of per-destination
 * statistics. Its setters return this so they can be chained.
 */
package com.valrino.qflex.statistics.data;

import java.util.List;

public class DestinationStatisticsSummary {
	private static final long serialVersionUID = 6439741578544515315L;
	
	private double errors;
	private double input;
	private double output;
	private long applicationId;
	private String applicationName;
	/**
	 * Null until set. setDestinationSummary stores the given list as is. Nothing here recomputes
	 * errors, input or output from the list, so callers must keep the figures and the list in
	 * step.
	 */
	private List<DestinationStatistics> destinationSummary;
	public double getErrors() {
		return errors;
	}
	public double getInput() {
		return input;
	}
	public double getOutput() {
		return output;
	}
	public long getApplicationId() {
		return applicationId;
	}
	public String getApplicationName() {
		return applicationName;
	}
	public List<DestinationStatistics> getDestinationSummary() {
		return destinationSummary;
	}
	public DestinationStatisticsSummary setErrors(double errors) {
		this.errors = errors;
		return this;
	}
	public DestinationStatisticsSummary setInput(double input) {
		this.input = input;
		return this;
	}
	public DestinationStatisticsSummary setOutput(double output) {
		this.output = output;
		return this;
	}
	public DestinationStatisticsSummary setApplicationId(long applicationId) {
		this.applicationId = applicationId;
		return this;
	}
	public DestinationStatisticsSummary setApplicationName(String applicationName) {
		this.applicationName = applicationName;
		return this;
	}
	public DestinationStatisticsSummary setDestinationSummary(List<DestinationStatistics> destinationSummary) {
		this.destinationSummary = destinationSummary;
		return this;
	}

}
