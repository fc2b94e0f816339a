/*
 * Inserts one WmbiFlow through the flow DAO as the command's user.
 */
package com.valrino.wbi.business.commands.flows;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.WmbiFlow;
import com.valrino.wbi.business.daos.FlowDAO;

import org.valrino.api.command.CommandException;

public class CreateFlowCommand extends QflexCommand {
    private WmbiFlow flow;
    private FlowDAO flowDao = DaoFactory.getFlowDao();

    public CreateFlowCommand(WmbiFlow flow) {
        super();
        this.flow = flow;
    }

    @Override
    public void execute() throws CommandException {
        // The insert result overwrites the field, so getFlow returns the constructor argument
        // before execute and the DAO's returned flow after it.
        this.flow = (WmbiFlow) this.flowDao.insert(this.flow, (QflexUser) getUser());
    }

    public WmbiFlow getFlow() {
        return flow;
    }
}
