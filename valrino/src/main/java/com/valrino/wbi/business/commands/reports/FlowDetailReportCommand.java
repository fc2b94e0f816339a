/*
 * Builds a flow detail report. Execute reads the company, flow id and time range from the transfer
 * object, fetches that flow's thread statistics and the flow itself, and writes both back into the
 * same object, which getTo returns.
 */
package com.valrino.wbi.business.commands.reports;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.WmbiFlow;
import com.valrino.qflex.statistics.data.WmbiThreadStat;
import com.valrino.qflex.statistics.service.WmbiStatisticsService;
import com.valrino.wbi.business.commands.reports.transferobjects.FlowDetailReportTO;
import com.valrino.wbi.business.daos.FlowDAO;

import java.util.List;

import org.valrino.api.command.CommandException;

public class FlowDetailReportCommand extends QflexCommand {

	private FlowDAO flowDao = DaoFactory.getFlowDao();
	private WmbiStatisticsService statisticsService = DaoFactory.getStatisticsService();
	private final FlowDetailReportTO to;

	@Override
	public void execute() throws CommandException {
		// The statistics are filtered by company and flow, and by the start and end times carried
		// in the transfer object.
		List<WmbiThreadStat> flowStats = statisticsService.findThreadStats(to.getCompany_id(), to.getWmbi_flow_id(),
				to.getStartTime(), to.getEndTime());

		WmbiFlow flow = flowDao.findByPK(to.getWmbi_flow_id());

		to.setFlow(flow);
		to.setFlowStats(flowStats);
	}

	public FlowDetailReportCommand(FlowDetailReportTO to) {
		this.to = to;
	}

	public FlowDetailReportTO getTo() {
		return to;
	}
}
