/*
 * Deletes a flow with everything under it. execute resolves the flow, looking it up by id when
 * built from an id, and runs a DeleteNodeCommand for each node the node DAO lists for the flow,
 * with the same company id and user. It then removes reports tied to the flow and a node CPU
 * report type, and deletes the flow row last. DeleteExecGroupCommand builds one of these per flow
 * through the flow constructor.
 */
package com.valrino.wbi.business.commands.flows;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.ReportDAO;
import com.valrino.qflex.business.types.ReportType;
import com.valrino.qflex.business.types.StaticTypeRecordFactory;
import com.valrino.qflex.data.WmbiFlow;
import com.valrino.qflex.data.WmbiNode;
import com.valrino.qflex.data.enums.ReportTypeEnum;
import com.valrino.wbi.business.commands.nodes.DeleteNodeCommand;
import com.valrino.wbi.business.daos.FlowDAO;
import com.valrino.wbi.business.daos.NodeDAO;

import java.util.List;

import org.valrino.api.command.CommandException;

public class DeleteFlowCommand extends QflexCommand {
    private WmbiFlow flow;
    private Long wmbiFlowId;
    private final long companyId;
    private ReportDAO reportDao = DaoFactory.getReportDao();
    private NodeDAO nodeDao = DaoFactory.getNodeDao();
    private FlowDAO flowDao = DaoFactory.getFlowDao();

    public DeleteFlowCommand(long companyId, long wmbiFlowId) {
        this.companyId = companyId;
        this.wmbiFlowId = wmbiFlowId;
    }

    public DeleteFlowCommand(long companyId, WmbiFlow flow) {
        this.companyId = companyId;
        this.flow = flow;
    }

    @Override
    public void execute() throws CommandException {

        if (this.flow == null) {
            this.flow = flowDao.findByPK(wmbiFlowId);
        }

        List<WmbiNode> nodes = this.nodeDao.findNodesByFlow(this.flow.getWmbi_flow_id());
        for (WmbiNode node : nodes) {
            DeleteNodeCommand nodeCmd = new DeleteNodeCommand(companyId, node);
            nodeCmd.setUser(getUser());
            nodeCmd.run();
        }
        // The report type is looked up by the string form of the enum's value, as the factory's
        // getType takes a string key and a target class.
        ReportType rt = (ReportType) StaticTypeRecordFactory.getInstance()
                .getType(String.valueOf(ReportTypeEnum.NODE_CPU_REPORT.getValue()), ReportType.class);
        this.reportDao.deleteReportsLike(this.flow.getWmbi_flow_id(), rt);

        this.flowDao.delete(this.flow);
    }
}
