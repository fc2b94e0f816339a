/*
 * Brings a qmanager back online, mirroring the disable command. For each monitor it completes the
 * polling-policy links and calls StopStartMonitorsCommand.startJobs. The ids of monitors that
 * threw are collected so that only monitors whose jobs started are marked enabled in the database.
 * Its collection policy, if any, is then saved as started, given its interval type and scheduled
 * again.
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
import com.valrino.qflex.business.types.TypeRecordFactory;
import com.valrino.qflex.data.CollectionPolicy;
import com.valrino.qflex.data.IntervalType;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.data.MonitorsPollingPolicy;
import com.valrino.qflex.data.PollingPolicy;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.scheduling.AlertSchedulerService;
import com.valrino.qflex.scheduling.CollectionSchedulerService;
import com.valrino.qflex.util.QflexLoggerFactory;

import java.util.ArrayList;
import java.util.List;

import org.valrino.api.command.CommandException;

/**
 * Enables the monitors of a qmanager and starts its collection.
 *
 */
public class EnableQmanagerCommand extends QflexCommand {
	private Qmanager qmanager;
	private MonitorDAO monitorDao = DaoFactory.getMonitorDao();
	private MonitorsPollingPolicyDAO monitorsPollingPolicyDao = DaoFactory.getMonitorsPollingPolicyDao();
	private CollectionDAO collectionDao = DaoFactory.getCollectionDao();
	private PollingPolicyDAO pollingPolicyDao = DaoFactory.getPollingPolicyDao();
	private CollectionSchedulerService collectionSchedulerService;
	private AlertSchedulerService alertSchedulerService;

	public EnableQmanagerCommand(Qmanager qmanager, AlertSchedulerService alertSchedulerService,
			CollectionSchedulerService collectionSchedulerService) {
		this.qmanager = qmanager;
		this.alertSchedulerService = alertSchedulerService;
		this.collectionSchedulerService = collectionSchedulerService;
	}

	@Override
	public void execute() throws CommandException {
		List<Monitor> monitors = monitorDao.findMonitorsByQmanager(qmanager.getQmanager_id());
		// enable monitors
		if ((monitors != null) && !monitors.isEmpty()) {
			// This list holds the ids whose start threw and drives the enable filter after the
			// loop.
			List<Long> failedIds = new ArrayList<Long>();
			for (Monitor monitor : monitors) {
				try {
					// The started status is set only on the in-memory monitor passed to startJobs,
					// and the database flag is written later by enableMonitors.
					monitor.setStatus(Monitor.STARTED_STATUS);
					long monitorId = monitor.getMonitor_id();
					List<MonitorsPollingPolicy> monitorsPollingPolicies = monitorsPollingPolicyDao
							.findMonitorsPollingPoliciesByMonitor(monitorId);

					// Each link is completed with its PollingPolicy, looked up by id, and the
					// monitor, because startJobs receives the links as given.
					for (MonitorsPollingPolicy mpp : monitorsPollingPolicies) {
						PollingPolicy pollingPolicy = pollingPolicyDao.findByPK(mpp.getPolling_policy_id());
						mpp.setPollingPolicy(pollingPolicy);
						mpp.setMonitor(monitor);
					}
					QflexLoggerFactory.MONITOR_LOGGER.debug("**** Starting Job {}{}",
							"alertsJobDetail", monitorId);

					// The command object serves only to call startJobs, and its run is not called
					// here.
					StopStartMonitorsCommand stopStartMonitorsCommand = new StopStartMonitorsCommand(true,
							new Long[] { monitorId }, alertSchedulerService);
					stopStartMonitorsCommand.startJobs(monitor, monitorsPollingPolicies);

				} catch (Exception e) {
					QflexLoggerFactory.MONITOR_LOGGER.warn(e.getMessage(), e);
					// Any exception puts the monitor's id on the failed list and the loop
					// continues with the next monitor.
					failedIds.add(monitor.getMonitor_id());
				}
			}
			// mark the started monitors as enabled
			List<Long> ids = new ArrayList<Long>(monitors.size());
			// With monitors 1, 2 and 3 where startJobs threw for 2, failedIds is [2] and ids
			// becomes [1, 3].
			for (Monitor m : monitors) {
				if (!failedIds.contains(m.getMonitor_id())) {
					ids.add(m.getMonitor_id());
				}
			}
			// If every start failed, ids is empty and no DAO call is made.
			if (!ids.isEmpty()) {
				monitorDao.enableMonitors(ids.toArray(new Long[0]), true);
			}
		}

		// start collection
		CollectionPolicy cp = collectionDao.findCollectionByQmanager(qmanager.getQmanager_id());
		if (cp != null) {
			cp.setStatus(CollectionPolicy.STARTED_STATUS);
			// The policy returned by update replaces cp, so the scheduler gets the saved copy.
			cp = (CollectionPolicy) collectionDao.update(cp, (QflexUser) this.getUser());

			// The interval type is resolved from the policy's interval type id and attached after
			// the update, so the object passed to createJob carries it.
			IntervalType intervalType = (IntervalType) TypeRecordFactory.getInstance()
					.getType(cp.getInterval_type_id(), IntervalType.class);
			cp.setIntervalType(intervalType);

			collectionSchedulerService.createJob(qmanager.getCompany_id(), cp);
		}
	}

}
