/*
 * Runs statistics reports for one user through two view methods and four processing methods. Each
 * builds one command around the caller's transfer object, attaches the inherited user, runs it,
 * and returns the transfer object held by the command that run() gave back. A CommandException is
 * rethrown as a QflexApplicationException with a report-specific error code. The processing
 * methods also pass the relevant flow, broker or node id as the message argument, while the two
 * view methods pass none.
 */
package com.valrino.wbi.business.delegates;

import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.delegates.AbstractDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.util.ErrorConstants;
import com.valrino.wbi.business.commands.reports.FlowDetailReportCommand;
import com.valrino.wbi.business.commands.reports.FlowStatsSummaryByBrokerReportCommand;
import com.valrino.wbi.business.commands.reports.NodeCpuStatsSummaryByFlowReportCommand;
import com.valrino.wbi.business.commands.reports.NodeDetailReportCommand;
import com.valrino.wbi.business.commands.reports.ViewFlowStatsSummaryByBrokerReportCommand;
import com.valrino.wbi.business.commands.reports.ViewNodeCpuStatsByFlowCommand;
import com.valrino.wbi.business.commands.reports.transferobjects.FlowDetailReportTO;
import com.valrino.wbi.business.commands.reports.transferobjects.FlowStatsSummaryByBrokerReportTO;
import com.valrino.wbi.business.commands.reports.transferobjects.NodeCpuStatsSummaryByFlowReportTO;
import com.valrino.wbi.business.commands.reports.transferobjects.NodeDetailReportTO;
import com.valrino.wbi.business.commands.reports.transferobjects.ViewFlowStatsSummaryByBrokerReportTO;
import com.valrino.wbi.business.commands.reports.transferobjects.ViewNodeCpuStatsByFlowTO;

import org.valrino.api.command.CommandException;

public class WmbiReportDelegate extends AbstractDelegate {

    public WmbiReportDelegate(QflexUser user) {
        super(user);
    }

    public ViewNodeCpuStatsByFlowTO viewNodeCPUStatsByFlow(ViewNodeCpuStatsByFlowTO to) throws QflexApplicationException {
        ViewNodeCpuStatsByFlowCommand cmd = new ViewNodeCpuStatsByFlowCommand(to);
        cmd.setUser(user);
        try {
            // The result is the transfer object held by the command run() returned, cast back to
            // its own type, so callers should use the returned value rather than rely on the
            // argument being filled in.
            cmd = (ViewNodeCpuStatsByFlowCommand) cmd.run();
            return cmd.getTo();
        } catch (CommandException e) {
            // No id is added to the error, so the message cannot say which flow was being viewed.
            throw new QflexApplicationException(ErrorConstants.WMBI_VIEW_NODE_CPU_STATS_BY_FLOW_ERROR, e);
        }
    }


    public NodeCpuStatsSummaryByFlowReportTO processNodeCpuStatsSummaryByFlowReport(NodeCpuStatsSummaryByFlowReportTO to) throws QflexApplicationException {
        NodeCpuStatsSummaryByFlowReportCommand cmd = new NodeCpuStatsSummaryByFlowReportCommand(to);
        cmd.setUser(user);
        try {
            cmd = (NodeCpuStatsSummaryByFlowReportCommand) cmd.run();
            return cmd.getTo();
        } catch (CommandException e) {
            // The flow id that identifies the failed summary comes from the request object, not
            // from the command's result.
            throw new QflexApplicationException(ErrorConstants.WMBI_PROCESS_NODE_CPU_STATS_SUMMARY_BY_FLOW_ERROR, new String[]{String.valueOf(to.getWmbi_flow_id())}, e);
        }
    }

    public ViewFlowStatsSummaryByBrokerReportTO viewFlowStatsSummaryByBrokerReport(ViewFlowStatsSummaryByBrokerReportTO to) throws QflexApplicationException {
        ViewFlowStatsSummaryByBrokerReportCommand cmd = new ViewFlowStatsSummaryByBrokerReportCommand(to);
        cmd.setUser(user);
        try {
            cmd = (ViewFlowStatsSummaryByBrokerReportCommand) cmd.run();
            return cmd.getTo();
        } catch (CommandException e) {
            // Like the other view method, this wraps the failure without an identifying argument.
            throw new QflexApplicationException(ErrorConstants.WMBI_VIEW_FLOW_STATS_ACTIVITY_BY_BROKER_REPORT_ERROR, e);
        }
    }

    public FlowStatsSummaryByBrokerReportTO processFlowStatsSummaryByBrokerReport(FlowStatsSummaryByBrokerReportTO to) throws QflexApplicationException {
        FlowStatsSummaryByBrokerReportCommand cmd = new FlowStatsSummaryByBrokerReportCommand(to);
        cmd.setUser(user);
        try {
            cmd = (FlowStatsSummaryByBrokerReportCommand) cmd.run();
            return cmd.getTo();
        } catch (CommandException e) {
            // For the by-broker summary the message argument is the broker id, unlike the
            // flow-keyed reports around it.
            throw new QflexApplicationException(ErrorConstants.WMBI_PROCESS_FLOW_STATS_SUMMARY_BY_BROKER_ERROR, new String[]{String.valueOf(to.getWmbi_broker_id())}, e);
        }
    }


    public FlowDetailReportTO processFlowDetailReport(FlowDetailReportTO to) throws QflexApplicationException {
        FlowDetailReportCommand cmd = new FlowDetailReportCommand(to);
        cmd.setUser(user);
        try {
            cmd = (FlowDetailReportCommand) cmd.run();
            return cmd.getTo();
        } catch (CommandException e) {
            // The same id source as the node CPU summary: the flow id from the request transfer
            // object.
            throw new QflexApplicationException(ErrorConstants.WMBI_PROCESS_FLOW_DETAIL_REPORT_ERROR, new String[]{String.valueOf(to.getWmbi_flow_id())}, e);
        }
    }

    public NodeDetailReportTO processNodeDetailReport(NodeDetailReportTO to) throws QflexApplicationException {
        NodeDetailReportCommand cmd = new NodeDetailReportCommand(to);
        cmd.setUser(user);
        try {
            cmd = (NodeDetailReportCommand) cmd.run();
            return cmd.getTo();
        } catch (CommandException e) {
            // Node-level detail reports are identified in errors by node id.
            throw new QflexApplicationException(ErrorConstants.WMBI_PROCESS_NODE_DETAIL_REPORT_ERROR, new String[]{String.valueOf(to.getWmbi_node_id())}, e);
        }
    }
}
