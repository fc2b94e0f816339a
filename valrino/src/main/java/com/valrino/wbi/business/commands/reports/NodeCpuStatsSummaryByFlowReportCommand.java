/*
 * Produces a node statistics summary for one flow over a time range. Execute fetches the summary
 * by company, flow id and start and end times, and loads the flow. It saves the report held in the
 * transfer object when there is one, and finally stores the flow and summary in that object.
 */
package com.valrino.wbi.business.commands.reports;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.reports.CreateReportCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.WmbiFlow;
import com.valrino.qflex.statistics.data.NodeStatsSummaryByFlowManagerBean;
import com.valrino.qflex.statistics.service.WmbiStatisticsService;
import com.valrino.wbi.business.commands.reports.transferobjects.NodeCpuStatsSummaryByFlowReportTO;
import com.valrino.wbi.business.daos.FlowDAO;

import org.valrino.api.command.CommandException;

public class NodeCpuStatsSummaryByFlowReportCommand extends QflexCommand {

	private WmbiStatisticsService wmbiStatisticsService = DaoFactory.getStatisticsService();
	private FlowDAO flowDao = DaoFactory.getFlowDao();

	private final NodeCpuStatsSummaryByFlowReportTO to;

	@Override
	public void execute() throws CommandException {
		NodeStatsSummaryByFlowManagerBean nodeStatsSummary = wmbiStatisticsService.findNodeStatsSummary(to.getCompany_id(),
				to.getWmbi_flow_id(), to.getStartTime(), to.getEndTime());

		WmbiFlow flow = flowDao.findByPK(to.getWmbi_flow_id());

		// Save report if report object exists
		if (to.getReport() != null) {
			// Because the save comes before the two setters, a save that throws leaves the flow
			// and summary unset on the transfer object.
			CreateReportCommand cmd = new CreateReportCommand(to.getReport());
			cmd.run();
		}

		to.setFlow(flow);
		to.setNodeStatsSummary(nodeStatsSummary);
	}

	public NodeCpuStatsSummaryByFlowReportCommand(NodeCpuStatsSummaryByFlowReportTO to) {
		this.to = to;
	}

	public NodeCpuStatsSummaryByFlowReportTO getTo() {
		return to;
	}
}
