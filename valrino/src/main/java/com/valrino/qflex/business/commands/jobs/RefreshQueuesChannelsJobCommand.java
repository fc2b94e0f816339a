/*
 * Refreshes queue and channel data for the queue managers of one company. execute loads the
 * company's qmanagers and, for each whose status equals STARTED_STATUS, runs RefreshQueuesCommand
 * and then RefreshChannelsCommand. Both are built with the shared AlertSchedulerService and run as
 * the fixed refresh user. Other qmanagers are logged and skipped, and the total time is logged at
 * the end.
 */
package com.valrino.qflex.business.commands.jobs;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.commands.channels.RefreshChannelsCommand;
import com.valrino.qflex.business.commands.queues.RefreshQueuesCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.scheduling.AlertSchedulerService;
import com.valrino.qflex.util.QflexLoggerFactory;

import java.util.List;

import org.valrino.api.command.CommandException;

public class RefreshQueuesChannelsJobCommand extends QflexCommand {
	private Long companyId;
	private QmanagerDAO qmanagerDao = DaoFactory.getQmanagerDao();
	private AlertSchedulerService alertSchedulerService;
	
	public RefreshQueuesChannelsJobCommand(Long companyId, AlertSchedulerService alertSchedulerService) {
		this.companyId = companyId;
		this.alertSchedulerService = alertSchedulerService;
	}

	/**
	 * The suppression covers cmd and cmd2, which are reassigned from run() but never read
	 * afterwards.
	 */
	@SuppressWarnings("unused")
	public void execute() throws CommandException {
		// Captured before the DAO lookup, so the logged elapsed time includes the query as well as
		// every refresh.
		long now = System.currentTimeMillis();
		QflexLoggerFactory.REFRESH_LOGGER.debug("Executing RefreshQueuesChannelsJobCommand for companyID: {}", companyId);
		List<Qmanager> qmanagers = qmanagerDao.findQmanagersByCompany(companyId);
		QflexLoggerFactory.REFRESH_LOGGER.debug("Found qmanagers: {}", (qmanagers == null ? "null" : qmanagers.size()));
		for(Qmanager qmanager : qmanagers) {
			// The try sits inside the loop, so a failing qmanager is logged and the rest are still
			// processed; if the queue refresh throws, that qmanager's channel refresh is skipped.
			try {
				QflexLoggerFactory.REFRESH_LOGGER.debug("Processing {}, status is: {}", qmanager.getQmanager_nm(), qmanager.getStatus());
				if (Qmanager.STARTED_STATUS.compareTo(qmanager.getStatus()) == 0) {
					QflexLoggerFactory.REFRESH_LOGGER.debug("Refreshing queues/channels for qmanager: {}", qmanager.getQmanager_nm());
					RefreshQueuesCommand cmd = new RefreshQueuesCommand(alertSchedulerService, qmanager);
					// Runs as QflexUser.QFLEX_REFRESH_USER whatever getUser() returns, unlike the
					// other job commands here, which pass on their own user.
					cmd.setUser(QflexUser.QFLEX_REFRESH_USER);//use the same role
					cmd = cmd.run();
					RefreshChannelsCommand cmd2 = new RefreshChannelsCommand(alertSchedulerService, qmanager);
					cmd2.setUser(QflexUser.QFLEX_REFRESH_USER);//use the same role
					cmd2 = cmd2.run();
				}
				else {
					QflexLoggerFactory.REFRESH_LOGGER.debug("Skipping refreshing queues/channels for qmanager: {}, status is: {}", qmanager.getQmanager_nm(), qmanager.getStatus());
				}
			}
			catch (Exception e) {
				QflexLoggerFactory.REFRESH_LOGGER.debug("Error refreshing queues/channels for qmanager: {}, status is: {}", qmanager.getQmanager_nm(), qmanager.getStatus());
				QflexLoggerFactory.REFRESH_LOGGER.error(e.getMessage(), e);
			}
		}
		QflexLoggerFactory.REFRESH_LOGGER.debug("Refreshing of queues/channels for all qmanagers took {} ms", (System.currentTimeMillis() - now));
	}
}
