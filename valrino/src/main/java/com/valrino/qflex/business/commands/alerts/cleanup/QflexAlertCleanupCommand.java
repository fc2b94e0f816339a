/*
 * Runs one cleanup pass for a policy. It computes a cutoff time from the policy's interval,
 * collects the ids of the application's regular and QoS monitors, and asks the alert service to
 * delete that company's alerts on those monitors that are older than the cutoff. The result is
 * recorded on the policy as a last call time and status. The policy is written back through the
 * DAO in a finally block, so the write happens whether the pass succeeds or fails.
 */
package com.valrino.qflex.business.commands.alerts.cleanup;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.daos.AlertCleanupDAO;
import com.valrino.qflex.business.daos.ApplicationDAO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.MonitorDAO;
import com.valrino.qflex.data.AlertCleanupPolicy;
import com.valrino.qflex.data.Application;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.statistics.service.AlertService;
import com.valrino.qflex.util.QflexLoggerFactory;

import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import org.valrino.api.command.CommandException;

public class QflexAlertCleanupCommand extends QflexCommand {

	private AlertCleanupPolicy cleanup;
	/**
	 * Fixed in the constructor, so later changes to the policy's interval do not change it.
	 */
	private long intervalInMillis;
	private AlertService alertService = DaoFactory.getAlertService();
	private ApplicationDAO applicationDao = DaoFactory.getApplicationDao();
	private AlertCleanupDAO alertCleanupDao = DaoFactory.getAlertCleanupDao();
	private MonitorDAO monitorDAO = DaoFactory.getMonitorDao();

	public QflexAlertCleanupCommand(AlertCleanupPolicy cleanup) {
		this.cleanup = cleanup;
		// For example, an interval value of 7 with an interval type whose getMillis is 86,400,000
		// gives 604,800,000 ms.
		this.intervalInMillis = cleanup.getInterval_value() * cleanup.getIntervalType().getMillis();
	}

	@Override
	public void execute() throws CommandException {

		long now = System.currentTimeMillis();
		// For example, now = 1,000,000,000,000 and an interval of 604,800,000 give a cutoff of
		// 999,395,200,000; alerts older than that are deleted.
		long cutOffDate = now - this.intervalInMillis;

		try {
			Application application = applicationDao.findByPK(cleanup.getApplication_id());

			QflexLoggerFactory.CLEANUP_LOGGER.debug(
					"Cleaning up all alerts older than: {} for applicationId: {}, companyId: {}", cutOffDate,
					cleanup.getApplication_id(), application.getCompany_id());

			// A null or 0 flag keeps open alerts; any other value deletes them as well.
			boolean deleteOpenAlerts = (this.cleanup.getClean_open_alerts() == null) ? false
					: this.cleanup.getClean_open_alerts() == 0 ? false : true;
			long[] monitorIds = findMonitorsByApplication(this.cleanup.getApplication_id());
			// No monitor ids would mean no monitor filter: every alert of the company.
			if (monitorIds.length > 0)
				alertService.delete(application.getCompany_id(), monitorIds, cutOffDate, deleteOpenAlerts);
			// Time and status are set only when no exception occurred, including the case where
			// there were no monitors and nothing was deleted.
			this.cleanup.setLast_call_tm(now);
			this.cleanup.setLast_call_status("Success");
		} catch (CommandException e) {
			// last_call_tm is not touched on failure, so it keeps the time of the previous
			// successful pass.
			this.cleanup.setLast_call_status("Exception: " + e.getMessage());
			throw e;
		} finally {
			// This runs on both success and failure, and the object returned by the update
			// replaces the held policy.
			this.cleanup = (AlertCleanupPolicy) alertCleanupDao.update(this.cleanup, (QflexUser) getUser());
		}
	}

	/**
	 * Collects the ids of the application's regular and QoS monitors.
	 */
    private long[] findMonitorsByApplication(Long applicationId) throws CommandException {
        // Null DAO results become empty lists, so an application with no monitors gives an empty
        // array.
        List<Monitor> monitors = Optional.ofNullable(monitorDAO.findMonitorsByApplication(applicationId)).orElse(List.of());
        List<Monitor> qosMonitors = Optional.ofNullable(monitorDAO.findQosMonitorsByApplication(applicationId)).orElse(List.of());
        // Regular monitors come first in the array, then QoS monitors; a monitor returned by both
        // queries appears twice.
        return Stream.concat(monitors.stream(), qosMonitors.stream()).map(Monitor::getMonitor_id)
                .mapToLong(Long::longValue).toArray();
    }
}
