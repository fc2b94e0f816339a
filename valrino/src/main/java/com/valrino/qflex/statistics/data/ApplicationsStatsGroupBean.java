/*
 * Holds one application's in and out message figures as doubles, together with its id, name and
 * destination purpose type id, all set through chainable setters.
 */
package com.valrino.qflex.statistics.data;

public class ApplicationsStatsGroupBean {

	private double msg_in;
	private double msg_out;
	private long application_id;
	private int destination_purpose_type_id;
	private String application_nm;

	/**
	 * Computed on each call rather than stored, so it always reflects the current msg_in and
	 * msg_out, e.g. 4.5 and 2.5 give 7.0.
	 */
	public double getTotal(){
		return msg_in + msg_out;
	}

	public double getMsg_in() {
		return msg_in;
	}

	public double getMsg_out() {
		return msg_out;
	}

	public long getApplication_id() {
		return application_id;
	}

	public int getDestination_purpose_type_id() {
		return destination_purpose_type_id;
	}

	public String getApplication_nm() {
		return application_nm;
	}

	public ApplicationsStatsGroupBean setMsg_in(double msg_in) {
		this.msg_in = msg_in;
		return this;
	}

	public ApplicationsStatsGroupBean setMsg_out(double msg_out) {
		this.msg_out = msg_out;
		return this;
	}

	public ApplicationsStatsGroupBean setApplication_id(long application_id) {
		this.application_id = application_id;
		return this;
	}

	public ApplicationsStatsGroupBean setDestination_purpose_type_id(int destination_purpose_type_id) {
		this.destination_purpose_type_id = destination_purpose_type_id;
		return this;
	}

	public ApplicationsStatsGroupBean setApplication_nm(String application_nm) {
		this.application_nm = application_nm;
		return this;
	}
}
