package com.valrino.qflex.business.commands.alerts.triggers;

import com.valrino.qflex.data.Monitor;

import java.util.Map;

import org.valrino.api.command.CommandException;

/**
 * Checks the current number of TCP connections for the Qmanager
 * and returns true if the count is equal to the threshold in
 * the trigger configuration
 *
 */
public class QmanagerTcpConnectionsEqualsTrigger extends AbstractQmanagerTcpConnectionsTrigger {

    @Override
    public boolean performCheck(Monitor monitor, Map<String, Object> sharedData, int connectionCount) throws CommandException {
        // Fires only on exact equality with intValue() of the param; e.g. param 10 fires at
        // exactly 10 connections.
        return connectionCount == monitor.getTrig_condition_param().intValue();
    }
}
