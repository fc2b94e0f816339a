package com.valrino.qflex.business.commands.alerts.triggers;

import com.valrino.qflex.data.Monitor;

import java.util.Map;

import org.valrino.api.command.CommandException;

/**
 * Checks the current number of TCP connections for the Qmanager
 * and returns true if the count is greater than the threshold in
 * the trigger configuration
 *
 */
public class QmanagerTcpConnectionsGreaterThanTrigger extends AbstractQmanagerTcpConnectionsTrigger {

    @Override
    public boolean performCheck(Monitor monitor, Map<String, Object> sharedData, int connectionCount) throws CommandException {
        // Strictly greater: with a param of 10, 11 connections fire but exactly 10 does not.
        return connectionCount > monitor.getTrig_condition_param().intValue();
    }
}
