package com.valrino.qflex.business.commands.companies.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;

/**
 * Carries the company id and the serial number entered for it.
 */
public class CompanyValidationTO extends AbstractTransferObject {

	private String serialNumber;

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

}
