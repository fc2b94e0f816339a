/*
 * Carries the admin properties from the problem-report command to its caller; the field stays null
 * until the command sets it.
 */
package com.valrino.qflex.business.commands.support.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;

import java.util.Properties;

public class CreateProblemReportTO extends AbstractTransferObject {
	private Properties adminProperties;

	/**
	 * @return Returns the adminProperties.
	 */
	public Properties getAdminProperties() {
		return adminProperties;
	}

	/**
	 * @param adminProperties The adminProperties to set.
	 */
	public void setAdminProperties(Properties adminProperties) {
		this.adminProperties = adminProperties;
	}

}
