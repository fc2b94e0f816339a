/*
 * Alert type whose alert method is empty, so sending an alert through it does nothing and never
 * throws.
 */
package com.valrino.qflex.business.commands.alerts.types;

import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.statistics.data.Alert;

import org.valrino.api.command.CommandException;

public class RssAlertType implements AlertType {

    @Override
    public void alert(Alert alert, Monitor monitor) throws CommandException {

    }
}
