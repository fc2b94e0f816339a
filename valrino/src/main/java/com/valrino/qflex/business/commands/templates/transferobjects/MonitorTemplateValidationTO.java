package com.valrino.qflex.business.commands.templates.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;

/**
 * Carries the name of a new monitor template, checked for uniqueness.
 */
public class MonitorTemplateValidationTO extends AbstractTransferObject {

	private String templateName;

	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

}
