/*
 * Holds message figures for one destination, split into input, output and error, together with the
 * destination's id, name, owning application id and type. Each setter returns this, so values can
 * be set in one chained expression.
 */
package com.valrino.qflex.statistics.data;

import java.io.Serializable;

public class DestinationStatistics implements Serializable{
	private static final long serialVersionUID = 8565975443914342782L;
	
	private double input;
	private double output;
	private double error;
	private long destinationId;
	private String destinationName;
	private long applicationId;
	/**
	 * Boxed Integer, unlike the other numeric fields, so it stays null until set and can be set
	 * back to null. Callers that unbox getDestinationType must allow for that.
	 */
	private Integer destinationType;
	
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
	public DestinationStatistics setInput(double input) {
		this.input = input;
		return this;
	}
	public DestinationStatistics setOutput(double output) {
		this.output = output;
		return this;
	}
	public DestinationStatistics setError(double error) {
		this.error = error;
		return this;
	}
	public DestinationStatistics setDestinationId(long destinationId) {
		this.destinationId = destinationId;
		return this;
	}
	public DestinationStatistics setDestinationName(String destinationName) {
		this.destinationName = destinationName;
		return this;
	}
	public DestinationStatistics setApplicationId(long applicationId) {
		this.applicationId = applicationId;
		return this;
	}
	public DestinationStatistics setDestinationType(Integer destinationType) {
		this.destinationType = destinationType;
		return this;
	}
}
