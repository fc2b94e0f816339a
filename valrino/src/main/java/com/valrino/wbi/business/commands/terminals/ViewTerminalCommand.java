/*
 * Loads one terminal by the id held in the transfer object, attaches the node it belongs to, and
 * stores the result back on the transfer object.
 */
package com.valrino.wbi.business.commands.terminals;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.WmbiNode;
import com.valrino.qflex.data.WmbiTerminal;
import com.valrino.wbi.business.commands.terminals.transferobjects.ViewTerminalTO;
import com.valrino.wbi.business.daos.NodeDAO;
import com.valrino.wbi.business.daos.TerminalDAO;

import org.valrino.api.command.CommandException;

public class ViewTerminalCommand extends QflexCommand
{
    private TerminalDAO terminalDao = DaoFactory.getTerminalDao();
    private NodeDAO nodeDao = DaoFactory.getNodeDao();
    private final ViewTerminalTO to;

    @Override
    public void execute() throws CommandException {
        WmbiTerminal terminal = terminalDao.findByPK(to.getWmbi_terminal_id());
        // Throwing here leaves the transfer object's terminal unset and skips the node lookup.
        if (terminal == null) {
            throw new CommandException("Terminal " + to.getWmbi_terminal_id() + " not found");
        }
        // Looked up through the terminal's own node id, so the terminal's node link matches its
        // stored reference.
        WmbiNode node = nodeDao.findByPK(terminal.getWmbi_node_id());
        terminal.setNode(node);
            
        to.setTerminal(terminal);
    }
    
    /**
     * The transfer object must carry the terminal id before execute runs.
     */
    public ViewTerminalCommand(ViewTerminalTO to) {
        this.to = to;
    }

    public ViewTerminalTO getTo() {
        return to;
    }
    
}
