/*
 * Transfer object that carries an alert id and an alert status type id, both as strings, for alert
 * validation. It only stores and returns the two values.
 */
package com.valrino.qflex.business.commands.alerts.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;

public class AlertValidationTO extends AbstractTransferObject {
	private String alert_id;
	private String alert_status_type_id;
	
	public String getAlert_status_type_id() {
		return alert_status_type_id;
	}

	public String getAlert_id() {
		return alert_id;
	}

	public void setAlert_status_type_id(String alert_status_type_id) {
		this.alert_status_type_id = alert_status_type_id;
	}

	public void setAlert_id(String alert_id) {
		this.alert_id = alert_id;
	}
}
