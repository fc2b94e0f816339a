package com.valrino.qflex.business.commands;

import com.valrino.qflex.business.commands.monitors.AbstractMonitorCommand;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMessages;

/**
 * Base command that collects messages to be displayed to the user.
 */
public abstract class AbstractValidationCommand extends AbstractMonitorCommand {
	/**
	 * Both getters return this same ActionErrors, so messages and errors share one collection.
	 */
	protected ActionErrors actionMessages = new ActionErrors();

	public ActionMessages getActionMessages() {
		return actionMessages;
	}

	public ActionErrors getActionErrors() {
		return actionMessages;
	}

}
