/*
 * Deletes a node together with its terminals. The node is either given directly or looked up by
 * id. Each terminal is removed through its own delete command, running as the same user with the
 * same company id, and the node itself is deleted last.
 */
package com.valrino.wbi.business.commands.nodes;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.WmbiNode;
import com.valrino.qflex.data.WmbiTerminal;
import com.valrino.wbi.business.commands.terminals.DeleteTerminalCommand;
import com.valrino.wbi.business.daos.NodeDAO;
import com.valrino.wbi.business.daos.TerminalDAO;

import java.util.List;

import org.valrino.api.command.CommandException;

public class DeleteNodeCommand extends QflexCommand {
	private WmbiNode node;
	private Long wmbiNodeId;
	private final long companyId;
	private TerminalDAO terminalDao = DaoFactory.getTerminalDao();
	private NodeDAO nodeDao = DaoFactory.getNodeDao();

	public DeleteNodeCommand(long companyId, long wmbiNodeId) {
		this.companyId = companyId;
		this.wmbiNodeId = wmbiNodeId;
	}

	public DeleteNodeCommand(long companyId, WmbiNode node) {
		this.companyId = companyId;
		this.node = node;
	}

	@Override
	public void execute() throws CommandException {

		// The id constructor leaves node null, so it is loaded here; the node constructor leaves
		// wmbiNodeId null, which is why node is checked first.
		if (node == null) {
			node = nodeDao.findByPK(wmbiNodeId);
		}

		List<WmbiTerminal> terminals = terminalDao.findTerminalsByNode(node.getWmbi_node_id());
		// A null terminal list counts as having none, so the node is still deleted.
		if (terminals != null) {
			for (WmbiTerminal terminal : terminals) {
				DeleteTerminalCommand termCmd = new DeleteTerminalCommand(this.companyId, terminal);
				termCmd.setUser(getUser());
				termCmd.run();
			}
		}

		nodeDao.delete(node);

	}
}
