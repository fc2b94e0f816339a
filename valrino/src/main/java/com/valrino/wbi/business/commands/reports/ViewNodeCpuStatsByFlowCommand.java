/*
 * Fills the selection lists for the node CPU by flow report: interval types, the company's
 * brokers, the execution groups of one broker, the flows of one execution group and the saved
 * reports of the report type. A missing broker or execution group choice defaults to the first
 * entry of its list, so each level narrows the next.
 */
package com.valrino.wbi.business.commands.reports;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.ReportDAO;
import com.valrino.qflex.business.types.TypeRecordFactory;
import com.valrino.qflex.data.IntervalType;
import com.valrino.qflex.data.Report;
import com.valrino.qflex.data.WmbiBroker;
import com.valrino.qflex.data.WmbiExecGroup;
import com.valrino.wbi.business.commands.reports.transferobjects.ViewNodeCpuStatsByFlowTO;
import com.valrino.wbi.business.daos.BrokerDAO;
import com.valrino.wbi.business.daos.ExecGroupDAO;
import com.valrino.wbi.business.daos.FlowDAO;

import java.util.List;

import org.valrino.api.command.CommandException;

public class ViewNodeCpuStatsByFlowCommand extends QflexCommand {
	private final ViewNodeCpuStatsByFlowTO to;
	private ReportDAO reportDao = DaoFactory.getReportDao();
	private BrokerDAO brokerDao = DaoFactory.getBrokerDao();
	private ExecGroupDAO execGroupDao = DaoFactory.getExecGroupDao();
	private FlowDAO flowDao = DaoFactory.getFlowDao();

	@Override
	public void execute() throws CommandException {
		List intervalTypes = TypeRecordFactory.getInstance().getTypes(IntervalType.class);
		
		List<WmbiBroker> brokers = brokerDao.findBrokersByCompany(to.getCompany_id());

		// With no broker chosen, the first broker becomes the selection: for brokers with ids 7
		// and 9 and no id set, 7 is picked. An empty list leaves the id null, which skips groups
		// and flows.
		if (to.getWmbi_broker_id() == null && !brokers.isEmpty()) {
			WmbiBroker broker = brokers.get(0);
			to.setWmbi_broker_id(broker.getWmbi_broker_id());
		}

		if (to.getWmbi_broker_id() != null) {
			List<WmbiExecGroup> execGroups = execGroupDao.findExecGroupsByBroker(to.getWmbi_broker_id());
			to.setExecGroups(execGroups);

			// The same defaulting applies one level down: a null group id takes the first group of
			// the selected broker, and flows are loaded only when a group id results.
			if (to.getWmbi_exec_group_id() == null && !execGroups.isEmpty()) {
				WmbiExecGroup execGroup = execGroups.get(0);
				to.setWmbi_exec_group_id(execGroup.getWmbi_exec_group_id());
			}

			if (to.getWmbi_exec_group_id() != null) {
				to.setFlows(flowDao.findFlowsByExecGroup(to.getWmbi_exec_group_id()));
			}
		}

		List<Report> reports = reportDao.findReportsByType(Long.parseLong(to.getReportType().getId()));

		to.setBrokers(brokers);
		to.setIntervalTypes(intervalTypes);
		to.setReports(reports);
	}

	public ViewNodeCpuStatsByFlowCommand(ViewNodeCpuStatsByFlowTO to) {
		this.to = to;
	}

	public ViewNodeCpuStatsByFlowTO getTo() {
		return to;
	}
}
