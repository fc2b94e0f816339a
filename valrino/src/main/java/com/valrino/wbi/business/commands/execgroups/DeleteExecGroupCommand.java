/*
 * Deletes an exec group together with its flows. execute resolves the group, looking it up by id
 * when built from an id. It then runs a DeleteFlowCommand for each flow the flow DAO lists under
 * that group, passing on the company id and this command's user, and deletes the group row last.
 */
package com.valrino.wbi.business.commands.execgroups;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.WmbiExecGroup;
import com.valrino.qflex.data.WmbiFlow;
import com.valrino.wbi.business.commands.flows.DeleteFlowCommand;
import com.valrino.wbi.business.daos.ExecGroupDAO;
import com.valrino.wbi.business.daos.FlowDAO;

import java.util.List;

import org.valrino.api.command.CommandException;

public class DeleteExecGroupCommand extends QflexCommand {
    private Long wmbiExecGroupId;
    private WmbiExecGroup execGroup;
    private FlowDAO flowDao = DaoFactory.getFlowDao();
    private final long companyId;
    private ExecGroupDAO execGroupDao = DaoFactory.getExecGroupDao();

    public DeleteExecGroupCommand(long companyId, long wmbiExecGroupId) {
        this.companyId = companyId;
        this.wmbiExecGroupId = wmbiExecGroupId;
    }

    public DeleteExecGroupCommand(long companyId, WmbiExecGroup execGroup) {
        this.companyId = companyId;
        this.execGroup = execGroup;
    }

    @Override
    public void execute() throws CommandException {
        // Only the id constructor leaves execGroup null, so the lookup happens only in that case.
        if (this.execGroup == null) {
            execGroup = execGroupDao.findByPK(wmbiExecGroupId);
        }
        List<WmbiFlow> flows = this.flowDao.findFlowsByExecGroup(this.execGroup.getWmbi_exec_group_id());
        for (WmbiFlow flow : flows) {
            DeleteFlowCommand flowCmd = new DeleteFlowCommand(companyId, flow);
            flowCmd.setUser(getUser());
            flowCmd.run();
        }
        // Runs after every flow command has run, so the group is deleted last.
        this.execGroupDao.delete(execGroup);
    }
}
