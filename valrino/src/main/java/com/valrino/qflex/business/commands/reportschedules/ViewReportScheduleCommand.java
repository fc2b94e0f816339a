/*
 * Loads one report schedule by its primary key and wraps it in a ReportScheduleInfo together with
 * its Report and PollingPolicy. Each is fetched with its own findByPK call. getTO returns the
 * result after execute, or null when the schedule does not exist.
 */
package com.valrino.qflex.business.commands.reportschedules;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.PollingPolicyDAO;
import com.valrino.qflex.business.daos.ReportDAO;
import com.valrino.qflex.business.daos.ReportScheduleDAO;
import com.valrino.qflex.data.PollingPolicy;
import com.valrino.qflex.data.Report;
import com.valrino.qflex.data.ReportSchedule;
import com.valrino.qflex.data.ReportScheduleInfo;

import org.valrino.api.command.CommandException;

public class ViewReportScheduleCommand extends QflexCommand {

	// ////
	// attributes
	// ////

	private ReportScheduleDAO reportScheduleDao = DaoFactory.getReportScheduleDao();

	private ReportDAO reportDao = DaoFactory.getReportDao();

	private PollingPolicyDAO pollingPolicyDao = DaoFactory.getPollingPolicyDao();

	private ReportScheduleInfo to;

	/**
	 * Fixed at construction. Each call to execute rebuilds the result for this same id.
	 */
	private final long reportScheduleId;

	// ////
	// constructors
	// ////

	public ViewReportScheduleCommand(final long reportScheduleId) {
		this.reportScheduleId = reportScheduleId;
	}

	// ////
	// QflexCommand business methods
	// ////

	@Override
	public void execute() throws CommandException {

		final ReportSchedule reportSchedule = reportScheduleDao.findByPK(reportScheduleId);

		// A missing schedule clears any earlier result, so getTO returns null and callers must
		// check for it before use.
		if (reportSchedule == null) {
			this.to = null;
			return;
		}

		to = new ReportScheduleInfo();
		to.setReportSchedule(reportSchedule);

		// The report and the polling policy are looked up by the ids stored on the schedule, one
		// query each.
		final Report report = reportDao.findByPK(reportSchedule.getReport_id());
		to.setReport(report);

		final PollingPolicy pollingPolicy = pollingPolicyDao.findByPK(reportSchedule.getPolling_policy_id());
		to.setPollingPolicy(pollingPolicy);
	}

	public ReportScheduleInfo getTO() {
		return to;
	}

}
