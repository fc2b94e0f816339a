/*
 * Inserts a terminal record through the terminal DAO on behalf of the command's user.
 */
package com.valrino.wbi.business.commands.terminals;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.WmbiTerminal;
import com.valrino.wbi.business.daos.TerminalDAO;

import org.valrino.api.command.CommandException;

public class CreateTerminalCommand extends QflexCommand
{

    private TerminalDAO terminalDao = DaoFactory.getTerminalDao();
    private WmbiTerminal terminal;

    public CreateTerminalCommand(WmbiTerminal terminal) {
        this.terminal = terminal;
    }

    public void execute() throws CommandException
    {
        // Replaces the held terminal with the object insert returns, so getTerminal after execute
        // yields the stored record; the user must be a QflexUser or the cast throws.
        terminal = (WmbiTerminal) terminalDao.insert(terminal,(QflexUser)getUser());
    }
    public WmbiTerminal getTerminal() {
        return terminal;
    }
   
}
