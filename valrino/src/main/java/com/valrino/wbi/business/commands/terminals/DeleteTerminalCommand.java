/*
 * Deletes a terminal given either the terminal itself or its id, but first checks that its node
 * lies under one of the company's brokers. The check walks broker, exec group, flow and node lists
 * from the DAOs, and a terminal outside the company is left in place without any error.
 */
package com.valrino.wbi.business.commands.terminals;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.WmbiBroker;
import com.valrino.qflex.data.WmbiExecGroup;
import com.valrino.qflex.data.WmbiFlow;
import com.valrino.qflex.data.WmbiNode;
import com.valrino.qflex.data.WmbiTerminal;
import com.valrino.wbi.business.daos.BrokerDAO;
import com.valrino.wbi.business.daos.ExecGroupDAO;
import com.valrino.wbi.business.daos.FlowDAO;
import com.valrino.wbi.business.daos.NodeDAO;
import com.valrino.wbi.business.daos.TerminalDAO;

import java.util.List;

import org.valrino.api.command.CommandException;

public class DeleteTerminalCommand extends QflexCommand
{
    private WmbiTerminal terminal;
    private Long wmbiTerminalId;
    private TerminalDAO terminalDao = DaoFactory.getTerminalDao();
    private BrokerDAO brokerDao = DaoFactory.getBrokerDao();
    private ExecGroupDAO execGroupDao = DaoFactory.getExecGroupDao();
    private FlowDAO flowDao = DaoFactory.getFlowDao();
    private NodeDAO nodeDao = DaoFactory.getNodeDao();
    private final long companyId;
    
    public DeleteTerminalCommand(long companyId, Long wmbiTerminalId) {
        super();
        this.companyId = companyId;
        this.wmbiTerminalId = wmbiTerminalId;
    }

    public DeleteTerminalCommand(long companyId, WmbiTerminal terminal) {
        super();
        this.companyId = companyId;
        this.terminal = terminal;
    }

    public void execute() throws CommandException{
        // Only a command built with an id needs this lookup; one built with a terminal object uses
        // it directly.
        if(terminal == null)
            terminal = terminalDao.findByPK(wmbiTerminalId);
        // Returns quietly, with no exception, when the terminal's node is not found under the
        // company, so callers cannot tell a refused delete from a done one.
        if(terminal != null && !belongsToCompany(terminal))
            return;
        terminalDao.delete(terminal);
    }

    /**
     * Runs one query per broker, per group and per flow, and a null list at any level counts as
     * empty. It returns true at the first node whose id equals the terminal's node id.
     */
    private boolean belongsToCompany(WmbiTerminal terminal) throws CommandException {
        List<WmbiBroker> brokers = brokerDao.findBrokersByCompany(companyId);
        if(brokers == null)
            return false;
        for(WmbiBroker broker : brokers){
            List<WmbiExecGroup> groups = execGroupDao.findExecGroupsByBroker(broker.getWmbi_broker_id());
            if(groups == null)
                continue;
            for(WmbiExecGroup group : groups){
                List<WmbiFlow> flows = flowDao.findFlowsByExecGroup(group.getWmbi_exec_group_id());
                if(flows == null)
                    continue;
                for(WmbiFlow flow : flows){
                    List<WmbiNode> nodes = nodeDao.findNodesByFlow(flow.getWmbi_flow_id());
                    if(nodes == null)
                        continue;
                    for(WmbiNode node : nodes){
                        if(node.getWmbi_node_id().equals(terminal.getWmbi_node_id()))
                            return true;
                    }
                }
            }
        }
        // Also the answer when the company has no brokers or none of its nodes match.
        return false;
    }
}
