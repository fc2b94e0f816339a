/*
 * Produces a flow statistics summary for one broker over a time range. Execute fetches the summary
 * and the broker and saves the report held in the transfer object when there is one. It then
 * writes the broker and summary back into that object, where the caller reads them through getTo.
 */
package com.valrino.wbi.business.commands.reports;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.reports.CreateReportCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.WmbiBroker;
import com.valrino.qflex.statistics.data.FlowStatsSummaryByBrokerManagerBean;
import com.valrino.qflex.statistics.service.WmbiStatisticsService;
import com.valrino.wbi.business.commands.reports.transferobjects.FlowStatsSummaryByBrokerReportTO;
import com.valrino.wbi.business.daos.BrokerDAO;

import org.valrino.api.command.CommandException;

public class FlowStatsSummaryByBrokerReportCommand extends QflexCommand {

	private WmbiStatisticsService wmbiStatisticsService = DaoFactory.getStatisticsService();
	private BrokerDAO brokerDao = DaoFactory.getBrokerDao();

	private final FlowStatsSummaryByBrokerReportTO to;

	@Override
	public void execute() throws CommandException {
		FlowStatsSummaryByBrokerManagerBean flowStatsSummary = wmbiStatisticsService.findFlowStatsSummary(to.getCompany_id(),
				to.getWmbi_broker_id(), to.getStartTime(), to.getEndTime());

		WmbiBroker broker = brokerDao.findByPK(to.getWmbi_broker_id());
		// Save report if report object exists
		if (to.getReport() != null) {
			// Saving runs before the results are stored, so if the save throws, the transfer
			// object gets no broker or summary from this run.
			CreateReportCommand cmd = new CreateReportCommand(to.getReport());
			cmd.run();
		}
		
		to.setBroker(broker);
		to.setFlowStatsSummary(flowStatsSummary);
	}

	public FlowStatsSummaryByBrokerReportCommand(FlowStatsSummaryByBrokerReportTO to) {
		this.to = to;
	}

	public FlowStatsSummaryByBrokerReportTO getTo() {
		return to;
	}
}
