/*
 * Holds the input, output and error figures for one destination of an application, plus a shared
 * comparator that sorts by destinationType. Setters return this for chaining. The class is
 * Serializable with a fixed serialVersionUID.
 */
package com.valrino.qflex.statistics.data;

import java.io.Serializable;
import java.util.Comparator;

public class ApplicationDestinationSummaryBean implements Serializable {

	/**
	 * A fixed value lets objects serialized by one build still load in another while the fields
	 * stay compatible. Changing the value makes earlier serialized objects fail to load.
	 */
	private static final long serialVersionUID = 8565975443914342782L;

	private double input;
	private double output;
	private double error;
	private long destinationId;
	private String destinationName;
	private long applicationId;
	/**
	 * Boxed Integer, so it can be null. The comparator below calls compareTo on it, so beans being
	 * sorted need a non-null destinationType.
	 */
	private Integer destinationType;
	/**
	 * Sorts in ascending order of destinationType, e.g. types 3 and 1 give a positive result, so
	 * type 1 sorts first. If either bean is null it returns 0 and treats the two as equal.
	 */
	public static final Comparator<ApplicationDestinationSummaryBean> comparator = (cd1, cd2) -> {
		if (cd1 != null && cd2 != null)
			return cd1.getDestinationType().compareTo(cd2.getDestinationType());
		return 0;
	};
	public double getInput() {
		return input;
	}

	public double getOutput() {
		return output;
	}

	public double getError() {
		return error;
	}

	public long getDestinationId() {
		return destinationId;
	}

	public String getDestinationName() {
		return destinationName;
	}

	public long getApplicationId() {
		return applicationId;
	}

	public Integer getDestinationType() {
		return destinationType;
	}

	public ApplicationDestinationSummaryBean setInput(double input) {
		this.input = input;
		return this;
	}

	public ApplicationDestinationSummaryBean setOutput(double output) {
		this.output = output;
		return this;
	}

	public ApplicationDestinationSummaryBean setError(double error) {
		this.error = error;
		return this;
	}

	public ApplicationDestinationSummaryBean setDestinationId(long destinationId) {
		this.destinationId = destinationId;
		return this;
	}

	public ApplicationDestinationSummaryBean setDestinationName(String destinationName) {
		this.destinationName = destinationName;
		return this;
	}

	public ApplicationDestinationSummaryBean setApplicationId(long applicationId) {
		this.applicationId = applicationId;
		return this;
	}

	public ApplicationDestinationSummaryBean setDestinationType(Integer destinationType) {
		this.destinationType = destinationType;
		return this;
	}
}
