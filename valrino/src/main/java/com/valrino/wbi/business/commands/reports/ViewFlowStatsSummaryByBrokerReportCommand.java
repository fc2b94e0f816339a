/*
 * Gathers the choices for a broker flow summary report: the brokers of the company in the transfer
 * object and the saved reports of the transfer object's report type, both written back into that
 * object.
 */
package com.valrino.wbi.business.commands.reports;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.ReportDAO;
import com.valrino.qflex.data.Report;
import com.valrino.qflex.data.WmbiBroker;
import com.valrino.wbi.business.commands.reports.transferobjects.ViewFlowStatsSummaryByBrokerReportTO;
import com.valrino.wbi.business.daos.BrokerDAO;

import java.util.List;

import org.valrino.api.command.CommandException;

public class ViewFlowStatsSummaryByBrokerReportCommand extends QflexCommand {
	private final ViewFlowStatsSummaryByBrokerReportTO to;
	private ReportDAO reportDao = DaoFactory.getReportDao();
	private BrokerDAO brokerDao = DaoFactory.getBrokerDao();

	@Override
	public void execute() throws CommandException {
		List<WmbiBroker> brokers = brokerDao.findBrokersByCompany(to.getCompany_id());
		// The report type id is held as a string and parsed to a long, so a non-numeric id throws
		// NumberFormatException.
		List<Report> reports = reportDao.findReportsByType(Long.parseLong(to.getReportType().getId()));

		to.setBrokers(brokers);
		to.setReports(reports);
	}

	public ViewFlowStatsSummaryByBrokerReportCommand(ViewFlowStatsSummaryByBrokerReportTO to) {
		this.to = to;
	}

	public ViewFlowStatsSummaryByBrokerReportTO getTo() {
		return to;
	}
}
