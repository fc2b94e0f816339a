/*
 * Takes a qmanager offline. For each of its monitors it loads the polling-policy links, completes
 * them and hands them to StopStartMonitorsCommand.stopJobs. A failure on one monitor is logged and
 * the loop moves on. Every monitor is then marked disabled in one DAO call, and the collection
 * policy, if any, is saved as stopped and its scheduled job deleted.
 */
package com.valrino.qflex.business.commands.qmanagers;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.commands.monitors.StopStartMonitorsCommand;
import com.valrino.qflex.business.daos.CollectionDAO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.MonitorDAO;
import com.valrino.qflex.business.daos.MonitorsPollingPolicyDAO;
import com.valrino.qflex.business.daos.PollingPolicyDAO;
import com.valrino.qflex.data.CollectionPolicy;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.data.MonitorsPollingPolicy;
import com.valrino.qflex.data.PollingPolicy;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.scheduling.AlertSchedulerService;
import com.valrino.qflex.scheduling.CollectionSchedulerService;
import com.valrino.qflex.util.QflexLoggerFactory;

import java.util.List;

import org.valrino.api.command.CommandException;

/**
 * Disables the monitors of a qmanager and stops its collection.
 *
 */
public class DisableQmanagerCommand extends QflexCommand {
	private Qmanager qmanager;
	private CollectionDAO collectionDao = DaoFactory.getCollectionDao();
	private PollingPolicyDAO pollingPolicyDao = DaoFactory.getPollingPolicyDao();
	private MonitorDAO monitorDao = DaoFactory.getMonitorDao();
	private MonitorsPollingPolicyDAO monitorsPollingPolicyDao = DaoFactory.getMonitorsPollingPolicyDao();
	private AlertSchedulerService alertSchedulerService;
	private CollectionSchedulerService collectionSchedulerService;

	public DisableQmanagerCommand(AlertSchedulerService alertSchedulerService,
			CollectionSchedulerService collectionSchedulerService, Qmanager qmanager) {
		this.qmanager = qmanager;
		this.alertSchedulerService = alertSchedulerService;
		this.collectionSchedulerService = collectionSchedulerService;
	}

	@Override
	public void execute() throws CommandException {
		// disable monitors
		List<Monitor> monitors = monitorDao.findMonitorsByQmanager(qmanager.getQmanager_id());
		// A null or empty list skips both the job stops and the bulk disable.
		if ((monitors != null) && !monitors.isEmpty()) {
			for (Monitor monitor : monitors) {
				try {
					// The stopped status is set on the in-memory monitor handed to stopJobs, and
					// the only monitor write to the database here is the enableMonitors call after
					// the loop.
					monitor.setStatus(Monitor.STOPPED_STATUS);
					long monitorId = monitor.getMonitor_id();

					List<MonitorsPollingPolicy> monitorsPollingPolicies = monitorsPollingPolicyDao
							.findMonitorsPollingPoliciesByMonitor(monitorId);

					// Each link gets its PollingPolicy, looked up by id, and the monitor attached
					// before the list goes to stopJobs.
					for (MonitorsPollingPolicy mpp : monitorsPollingPolicies) {
						PollingPolicy pollingPolicy = pollingPolicyDao.findByPK(mpp.getPolling_policy_id());
						mpp.setPollingPolicy(pollingPolicy);
						mpp.setMonitor(monitor);
					}

					QflexLoggerFactory.MONITOR_LOGGER.debug("**** Removing Job {}{}",
							"alertsJobDetail", monitorId);

					// The command object serves only to call stopJobs, and its run is not called
					// here.
					StopStartMonitorsCommand stopStartMonitorsCommand = new StopStartMonitorsCommand(false,
							new Long[] { monitor.getMonitor_id() }, alertSchedulerService);
					stopStartMonitorsCommand.stopJobs(monitor, monitorsPollingPolicies);

				} catch (Exception e) {
					// Any exception, not just an MQ one, is logged as a warning so one monitor's
					// failure does not stop the others.
					QflexLoggerFactory.MONITOR_LOGGER.warn(e.getMessage(), e);
				}
			}

			// Ids come from every monitor in the list, including any whose stop threw, so monitors
			// 4, 7 and 9 give [4, 7, 9] even if stopping 7 failed.
			Long[] ids = monitors.stream().map(Monitor::getMonitor_id).toArray(Long[]::new);
			monitorDao.enableMonitors(ids, false);
		}
		// stop collection
		CollectionPolicy cp = collectionDao.findCollectionByQmanager(qmanager.getQmanager_id());
		if (cp != null) {
			cp.setStatus(CollectionPolicy.STOPPED_STATUS);
			// The stopped status is saved first, then the returned policy's id and the company id
			// select the collection job to delete.
			cp = (CollectionPolicy) collectionDao.update(cp, (QflexUser) this.getUser());
			collectionSchedulerService.deleteJob(qmanager.getCompany_id(), cp.getCollection_policy_id());
		}

	}

}
