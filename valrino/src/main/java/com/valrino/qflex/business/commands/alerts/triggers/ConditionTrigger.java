package com.valrino.qflex.business.commands.alerts.triggers;

import com.valrino.qflex.data.Monitor;

import java.util.Map;

import org.valrino.api.command.CommandException;

/**
 * Represents a Trigger condition which must be checked in order to determine
 * whether an action must be executed.
 *
 */
public interface ConditionTrigger {

	/**
	 * Performs the actual check for the trigger.  This
	 * method must return true if the Monitor conditions
	 * are met.
	 * 
	 * @param monitor the monitor to check
	 * @param sharedData data shared between checks
	 * @return true if the conditions are met
	 */
	public boolean check(Monitor monitor, Map<String, Object> sharedData) throws CommandException;
}
