/*
 * Adds nothing to QmStatReportForm; it only gives this form its own type.
 */
package com.valrino.qflex.forms;

public class AppStatReportForm extends QmStatReportForm {

	public AppStatReportForm(){
	}
}
