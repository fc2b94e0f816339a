package com.valrino.wbi.business.commands.alerts.triggers;

import com.valrino.qflex.business.commands.alerts.triggers.ConditionTrigger;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.data.WmbiBroker;
import com.valrino.qflex.util.IBMMbUtil;

import java.util.Map;

import org.valrino.api.command.CommandException;
import org.valrino.api.mb.MbMessageBrokerManager;

public class BrokerDownTrigger implements ConditionTrigger {

	/**
	 * Checks to see if a broker can still be connected to or not.  if the broker
	 * cannot be connected to then the condition is met.
	 *
	 * @param monitor
	 * 	Monitor being acted upon.
	 * @param sharedData
	 * 	Any other data needed for the test, if there is data then there is
	 * 	a trigger.
	 * @return
	 * 	<code>true</code> if the broker cannot be reached otherwise <code>false</code>
	 * @throws CommandException
	 * 	Any problems during the check.
	 */
	@Override
	public boolean check(Monitor monitor, Map<String, Object> sharedData) throws CommandException {

		// The monitor must watch a WmbiBroker; any other object type fails the cast.
		WmbiBroker broker = (WmbiBroker)monitor.getMonitorObject();

		MbMessageBrokerManager mbManager = IBMMbUtil.createMbMessageBrokerManager(broker);

		// Failing to connect is the alert condition, so only an unreachable broker makes this
		// return true.
		return !mbManager.isConnected();
	}
}
