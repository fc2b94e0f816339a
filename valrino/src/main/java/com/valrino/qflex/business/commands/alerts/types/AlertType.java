/*
 * Contract every alert type implements: send the given alert for its monitor, failing with
 * CommandException.
 */
package com.valrino.qflex.business.commands.alerts.types;

import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.statistics.data.Alert;

import org.valrino.api.command.CommandException;

public interface AlertType {

    public void alert(Alert alert, Monitor monitor) throws CommandException;
}
