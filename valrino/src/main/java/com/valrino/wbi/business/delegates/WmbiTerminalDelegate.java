/*
 * Fetches one terminal's details for a given user: viewTerminal wraps the request TO in a
 * ViewTerminalCommand, sets the user before run(), and returns the TO of the command instance that
 * run() returns.
 */
package com.valrino.wbi.business.delegates;

import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.delegates.AbstractDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.util.ErrorConstants;
import com.valrino.wbi.business.commands.terminals.ViewTerminalCommand;
import com.valrino.wbi.business.commands.terminals.transferobjects.ViewTerminalTO;

import org.valrino.api.command.CommandException;

/**
 * Single read-only view; a command failure surfaces as QflexApplicationException naming the
 * terminal id from the request.
 */
public class WmbiTerminalDelegate extends AbstractDelegate {

    public WmbiTerminalDelegate(QflexUser user) {
        super(user);
    }

    public ViewTerminalTO viewTerminal(ViewTerminalTO to) throws QflexApplicationException {
        ViewTerminalCommand cmd = new ViewTerminalCommand(to);
        cmd.setUser(user);
        try {
            // Results are read from the returned command, not the one built above; a different
            // type throws ClassCastException, which escapes uncaught.
            cmd = (ViewTerminalCommand) cmd.run();
            return cmd.getTo();
        } catch (CommandException e) {
            // The terminal id comes from the request TO, since a failed command yields no result
            // to read it from.
            throw new QflexApplicationException(ErrorConstants.VIEW_TERMINAL_ERROR, new String[]{String.valueOf(to.getWmbi_terminal_id())}, e);
        }
    }
}
