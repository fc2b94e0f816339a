/*
 * Inserts one node through the node DAO for the current user and exposes the stored result.
 */
package com.valrino.wbi.business.commands.nodes;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.WmbiNode;
import com.valrino.wbi.business.daos.NodeDAO;

import org.valrino.api.command.CommandException;

public class CreateNodeCommand extends QflexCommand {
	private NodeDAO nodeDao = DaoFactory.getNodeDao();
	private WmbiNode node;

	public CreateNodeCommand(WmbiNode node) {
		this.node = node;
	}

	@Override
	public void execute() throws CommandException {
		// Replaces the field with what insert returns, so after execute getNode gives the inserted
		// node rather than the input.
		node = (WmbiNode) nodeDao.insert(node, (QflexUser) getUser());
	}

	public WmbiNode getNode() {
		return node;
	}
}
