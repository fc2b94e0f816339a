/*
 * Builds one ReportScheduleInfo for every stored report schedule, pairing it with its Report and
 * PollingPolicy. It first loads all schedules, then gathers the distinct report and policy ids. It
 * fetches each kind in one findAllIn query and indexes the results in hash maps by id. Last, it
 * walks the schedules in load order and assembles the info objects. The result goes into the TO
 * given to the constructor.
 */
package com.valrino.qflex.business.commands.reportschedules;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.reportschedules.transferobjects.ViewReportSchedulesTO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.PollingPolicyDAO;
import com.valrino.qflex.business.daos.ReportDAO;
import com.valrino.qflex.business.daos.ReportScheduleDAO;
import com.valrino.qflex.data.PollingPolicy;
import com.valrino.qflex.data.Report;
import com.valrino.qflex.data.ReportSchedule;
import com.valrino.qflex.data.ReportScheduleInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.valrino.api.command.CommandException;

public class ViewAllReportSchedulesCommand extends QflexCommand {

	// ////
	// attributes
	// ////

	private ReportScheduleDAO reportScheduleDao = DaoFactory.getReportScheduleDao();

	private ReportDAO reportDao = DaoFactory.getReportDao();

	private PollingPolicyDAO pollingPolicyDao = DaoFactory.getPollingPolicyDao();

	private ViewReportSchedulesTO to;

	// ////
	// constructors
	// ////

	public ViewAllReportSchedulesCommand(final ViewReportSchedulesTO to) {
		this.to = to;
	}

	// ////
	// QflexCommand business methods
	// ////

	@Override
	public void execute() throws CommandException {

		// The order of this list decides the order of infoList below.
		final List<ReportSchedule> repSchedList = reportScheduleDao.findAll(new String[] { "id" }, true);

		// With no schedules the method returns before setReportSchedulesInfo is called, so the TO
		// keeps whatever value it held before.
		if (repSchedList.isEmpty()) {
			return;
		}

		// The sets drop duplicates so each id is asked for once. For example, three schedules on
		// reports 5, 5 and 9 give the set {5, 9}, and two rows are requested.
		final Set<Long> reportSet = new HashSet<Long>();
		final Set<Long> policySet = new HashSet<Long>();
		for (int i = 0; i < repSchedList.size(); i++) {
			ReportSchedule repSche = repSchedList.get(i);
			reportSet.add(repSche.getReport_id());
			policySet.add(repSche.getPolling_policy_id());
		}

		// One query per entity kind instead of one per schedule. The set is turned into an Object
		// array for the IN list.
		final List<Report> reportList = reportDao.findAllIn("report_id", reportSet.toArray(), null, false);
		final List<PollingPolicy> policyList = pollingPolicyDao.findAllIn("polling_policy_id", policySet
				.toArray(), null, false);

		// Maps give a direct lookup by id in the assembly loop, instead of scanning reportList and
		// policyList once per schedule.
		final Map<Long, Report> reportHashLookup = new HashMap<Long, Report>();
		final Map<Long, PollingPolicy> policyHashLookup = new HashMap<Long, PollingPolicy>();
		for (int i = 0; i < reportList.size(); i++) {
			final Report rep = reportList.get(i);
			reportHashLookup.put(rep.getReport_id(), rep);
		}

		for (int i = 0; i < policyList.size(); i++) {
			final PollingPolicy pol = policyList.get(i);
			policyHashLookup.put(pol.getPolling_policy_id(), pol);
		}

		// Sized to the schedule count, since exactly one info is added per schedule.
		final List<ReportScheduleInfo> infoList = new ArrayList<ReportScheduleInfo>(repSchedList.size());
		for (int i = 0; i < repSchedList.size(); i++) {
			final ReportScheduleInfo info = new ReportScheduleInfo();
			final ReportSchedule repSche = repSchedList.get(i);
			info.setReportSchedule(repSche);
			// If a schedule's report or policy id was not among the rows returned, Map.get yields
			// null, and that info carries a null Report or PollingPolicy.
			info.setReport(reportHashLookup.get(repSche.getReport_id()));
			info.setPollingPolicy(policyHashLookup.get(repSche.getPolling_policy_id()));
			infoList.add(info);
		}

		to.setReportSchedulesInfo(infoList);

	}

	public ViewReportSchedulesTO getTO() {
		return to;
	}

}
