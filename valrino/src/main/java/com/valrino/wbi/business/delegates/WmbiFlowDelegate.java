/*
 * Creates and looks up message flows for one user in the same way as the other delegates: build
 * one command from the argument, attach the inherited user, run it, and wrap a CommandException in
 * a QflexApplicationException naming the flow on create or giving its id on view.
 */
package com.valrino.wbi.business.delegates;

import com.valrino.qflex.util.ErrorConstants;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.delegates.AbstractDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.WmbiFlow;
import com.valrino.wbi.business.commands.flows.CreateFlowCommand;
import com.valrino.wbi.business.commands.flows.ViewFlowCommand;
import com.valrino.wbi.business.commands.flows.transferobjects.ViewFlowTO;

import org.valrino.api.command.CommandException;

public class WmbiFlowDelegate extends AbstractDelegate {

    public WmbiFlowDelegate(QflexUser user) {
        super(user);
    }

    public void createFlow(WmbiFlow flow) throws QflexApplicationException {
        CreateFlowCommand cmd = new CreateFlowCommand(flow);
        cmd.setUser(user);
        try {
            // Success is silent; the outcome reaches the caller only as an exception on failure.
            cmd.run();
        } catch (CommandException e) {
            throw new QflexApplicationException(ErrorConstants.FLOW_CREATE_ERROR, new String[]{flow.getFlow_nm()}, e);
        }
    }

    public ViewFlowTO viewFlow(ViewFlowTO to) throws QflexApplicationException {
        ViewFlowCommand cmd = new ViewFlowCommand(to);
        cmd.setUser(user);
        try {
            cmd = (ViewFlowCommand) cmd.run();
            return cmd.getTo();
        } catch (CommandException e) {
            throw new QflexApplicationException(ErrorConstants.VIEW_FLOW_ERROR, new String[]{String.valueOf(to.getWmbi_flow_id())}, e);
        }
    }
}
