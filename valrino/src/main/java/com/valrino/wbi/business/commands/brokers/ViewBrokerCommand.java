/*
 * Loads one broker by the id in its transfer object and builds its full tree for display:
 * execution groups, their flows, each flow's nodes and each node's terminals. Each level is
 * fetched with one DAO query per parent. Every child is given a back-reference to its parent as
 * well as its own child list, so the tree can be walked in either direction. The finished broker
 * is stored in the same transfer object, which getTo returns.
 */
package com.valrino.wbi.business.commands.brokers;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.WmbiBroker;
import com.valrino.qflex.data.WmbiExecGroup;
import com.valrino.qflex.data.WmbiFlow;
import com.valrino.qflex.data.WmbiNode;
import com.valrino.qflex.data.WmbiTerminal;
import com.valrino.wbi.business.commands.brokers.transferobjects.ViewBrokerTO;
import com.valrino.wbi.business.daos.BrokerDAO;
import com.valrino.wbi.business.daos.ExecGroupDAO;
import com.valrino.wbi.business.daos.FlowDAO;
import com.valrino.wbi.business.daos.NodeDAO;
import com.valrino.wbi.business.daos.TerminalDAO;

import java.util.List;

import org.valrino.api.command.CommandException;

/**
 * View a broker details.
 */
public class ViewBrokerCommand extends QflexCommand {

	private final ViewBrokerTO to;

	private ExecGroupDAO execGroupDao = DaoFactory.getExecGroupDao();
	private FlowDAO flowDao = DaoFactory.getFlowDao();
	private NodeDAO nodeDao = DaoFactory.getNodeDao();
	private TerminalDAO terminalDao = DaoFactory.getTerminalDao();
	private BrokerDAO brokerDao = DaoFactory.getBrokerDao();

	public ViewBrokerCommand(ViewBrokerTO to) {
		this.to = to;
	}

	public void execute() throws CommandException {
	    WmbiBroker broker = brokerDao.findByPK(to.getWmbi_broker_id());
	    List<WmbiExecGroup> execGroups = execGroupDao.findExecGroupsByBroker(broker.getWmbi_broker_id());
	    // A null list is skipped at each level but is still assigned to its parent, so a group,
	    // flow or node can end up holding a null child list rather than an empty one.
	    if (execGroups != null) {
		    for (WmbiExecGroup group: execGroups) {
			    // Query count grows with the tree. For example, a broker with 2 groups of 3 flows
			    // makes 2 flow queries and 6 node queries, plus one terminal query per node.
			    List<WmbiFlow> flows = flowDao.findFlowsByExecGroup(group.getWmbi_exec_group_id());
			    if (flows != null) {
				    for (WmbiFlow flow: flows) {
					    List<WmbiNode> nodes = nodeDao.findNodesByFlow(flow.getWmbi_flow_id());
					    if (nodes != null) {
						    for (WmbiNode node: nodes) {
							    List<WmbiTerminal> terminals = terminalDao.findTerminalsByNode(node.getWmbi_node_id());
							    if (terminals!=null) {
								    terminals.forEach( term -> {term.setNode(node);});
							    }
							    node.setTerminals(terminals);
							    node.setFlow(flow);
						    }
					    }
					    flow.setNodes(nodes);
					    flow.setExecGroup(group);
				    }
			    }
			    group.setBroker(broker);
			    group.setFlows(flows);
		    }
	    }
	    broker.setExecGroups(execGroups);
	    to.setBroker(broker);

	}

	public ViewBrokerTO getTo() {
		return to;
	}
}
