/*
 * Loads an exec group by the id in a ViewExecGroupTO and builds an object graph under it: its
 * broker, its flows, each flow's nodes and each node's terminals. Back-references from child to
 * parent are set at each level. The result is written back into the same transfer object, which
 * getTo returns, so callers read it from there after execute.
 */
package com.valrino.wbi.business.commands.execgroups;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.WmbiBroker;
import com.valrino.qflex.data.WmbiExecGroup;
import com.valrino.qflex.data.WmbiFlow;
import com.valrino.qflex.data.WmbiNode;
import com.valrino.qflex.data.WmbiTerminal;
import com.valrino.wbi.business.commands.execgroups.transferobjects.ViewExecGroupTO;
import com.valrino.wbi.business.daos.BrokerDAO;
import com.valrino.wbi.business.daos.ExecGroupDAO;
import com.valrino.wbi.business.daos.FlowDAO;
import com.valrino.wbi.business.daos.NodeDAO;
import com.valrino.wbi.business.daos.TerminalDAO;

import java.util.List;

import org.valrino.api.command.CommandException;

public class ViewExecGroupCommand extends QflexCommand {
    /**
     * Serves as both input, giving the exec group id, and output, receiving the filled exec group.
     */
    private final ViewExecGroupTO to;
    private FlowDAO flowDao = DaoFactory.getFlowDao();
    private NodeDAO nodeDao = DaoFactory.getNodeDao();
    private TerminalDAO terminalDao = DaoFactory.getTerminalDao();
    private ExecGroupDAO execGroupDao = DaoFactory.getExecGroupDao();
    private BrokerDAO brokerDao = DaoFactory.getBrokerDao();

    @Override
    public void execute() throws CommandException {
        WmbiExecGroup execGroup = execGroupDao.findByPK(this.to.getWmbi_exec_group_id());
        WmbiBroker broker = brokerDao.findByPK(execGroup.getWmbi_broker_id());
        List<WmbiFlow> flows = flowDao.findFlowsByExecGroup(execGroup.getWmbi_exec_group_id());

        // Null lists from the DAOs are tolerated at each level; a null list is still stored on its
        // parent, so a flow or node may end up holding null instead of an empty list.
        if (flows != null) {
            for (WmbiFlow flow : flows) {
                List<WmbiNode> nodes = nodeDao.findNodesByFlow(flow.getWmbi_flow_id());
                if (nodes != null) {
                    for (WmbiNode node : nodes) {
                        List<WmbiTerminal> terminals = terminalDao.findTerminalsByNode(node.getWmbi_node_id());
                        if (terminals != null) {
                            terminals.forEach(wmbiTerminal -> {
                                wmbiTerminal.setNode(node);
                            });
                        }

                        // Terminals are attached to the node after each has been pointed back at
                        // it, so the links go both ways.
                        node.setTerminals(terminals);
                        node.setFlow(flow);
                    }
                }
                flow.setNodes(nodes);
                flow.setExecGroup(execGroup);
            }
        }

        execGroup.setBroker(broker);
        execGroup.setFlows(flows);
        this.to.setExecGroup(execGroup);
    }

    public ViewExecGroupCommand(ViewExecGroupTO to) {
        this.to = to;
    }

    public ViewExecGroupTO getTo() {
        return to;
    }
}
