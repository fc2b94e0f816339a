/*
 * Loads one flow by the id in a ViewFlowTO along with its exec group, nodes and each node's
 * terminals. It links every terminal to its node and every node to its flow, then stores the flow
 * back in the same transfer object. Unlike ViewExecGroupCommand it does not load the broker, so
 * the exec group is attached without one set here.
 */
package com.valrino.wbi.business.commands.flows;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.WmbiExecGroup;
import com.valrino.qflex.data.WmbiFlow;
import com.valrino.qflex.data.WmbiNode;
import com.valrino.qflex.data.WmbiTerminal;
import com.valrino.wbi.business.commands.flows.transferobjects.ViewFlowTO;
import com.valrino.wbi.business.daos.ExecGroupDAO;
import com.valrino.wbi.business.daos.FlowDAO;
import com.valrino.wbi.business.daos.NodeDAO;
import com.valrino.wbi.business.daos.TerminalDAO;

import java.util.List;

import org.valrino.api.command.CommandException;

public class ViewFlowCommand extends QflexCommand {
    private final ViewFlowTO to;
    private NodeDAO nodeDao = DaoFactory.getNodeDao();
    private FlowDAO flowDao = DaoFactory.getFlowDao();
    private ExecGroupDAO execGroupDao = DaoFactory.getExecGroupDao();
    private TerminalDAO terminalDao = DaoFactory.getTerminalDao();

    @Override
    public void execute() throws CommandException {
        WmbiFlow flow = flowDao.findByPK(this.to.getWmbi_flow_id());
        WmbiExecGroup execGroup = execGroupDao.findByPK(flow.getWmbi_exec_group_id());
        List<WmbiNode> nodes = nodeDao.findNodesByFlow(flow.getWmbi_flow_id());

        // Each node costs one terminal query, so a flow with 5 nodes makes 5 terminal lookups on
        // top of the flow, exec group and node queries.
        for (WmbiNode node: nodes) {
            List<WmbiTerminal> terminals = terminalDao.findTerminalsByNode(node.getWmbi_node_id());
            for (WmbiTerminal term: terminals) {
                term.setNode(node);
            }
            node.setTerminals(terminals);
            node.setFlow(flow);
        }

        flow.setNodes(nodes);
        flow.setExecGroup(execGroup);
        this.to.setFlow(flow);
    }

    public ViewFlowCommand(ViewFlowTO to) {
        this.to = to;
    }

    public ViewFlowTO getTo() {
        return to;
    }
}
