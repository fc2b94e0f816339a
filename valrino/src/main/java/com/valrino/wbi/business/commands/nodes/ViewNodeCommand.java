/*
 * Loads a node by the id in the transfer object and assembles it for display. Its flow and its
 * terminals are fetched by separate lookups, each terminal gets a link back to the node, and the
 * filled node is stored in the same transfer object.
 */
package com.valrino.wbi.business.commands.nodes;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.WmbiFlow;
import com.valrino.qflex.data.WmbiNode;
import com.valrino.qflex.data.WmbiTerminal;
import com.valrino.wbi.business.commands.nodes.transferobjects.ViewNodeTO;
import com.valrino.wbi.business.daos.FlowDAO;
import com.valrino.wbi.business.daos.NodeDAO;
import com.valrino.wbi.business.daos.TerminalDAO;

import java.util.List;

import org.valrino.api.command.CommandException;

public class ViewNodeCommand extends QflexCommand {
	private final ViewNodeTO to;
	private TerminalDAO terminalDao = DaoFactory.getTerminalDao();
	private NodeDAO nodeDao = DaoFactory.getNodeDao();
	private FlowDAO flowDao = DaoFactory.getFlowDao();

	@Override
	public void execute() throws CommandException {
		WmbiNode node = nodeDao.findByPK(to.getWmbi_node_id());

		WmbiFlow flow = flowDao.findByPK(node.getWmbi_flow_id());

		List<WmbiTerminal> terminals = terminalDao.findTerminalsByNode(node.getWmbi_node_id());
		if (terminals != null) {
			// Links each terminal back to this node; a null list is skipped here but is still
			// assigned by setTerminals below.
			terminals.forEach(term -> term.setNode(node));
		}
		node.setTerminals(terminals);
		node.setFlow(flow);
		to.setNode(node);
	}

	public ViewNodeCommand(ViewNodeTO to) {
		this.to = to;
	}

	public ViewNodeTO getTo() {
		return to;
	}
}
