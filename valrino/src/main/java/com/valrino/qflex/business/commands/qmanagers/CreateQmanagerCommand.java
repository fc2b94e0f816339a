/*
 * Registers a new qmanager by filling in a default alias, marking it connectable and inserting it.
 * It then opens one MQ connection and reads queue stats only as a check. After that it runs, in
 * order, the channel, queue and topic refresh commands and the default-monitor command, each given
 * this command's user and the inserted qmanager.
 */
package com.valrino.qflex.business.commands.qmanagers;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.commands.channels.RefreshChannelsCommand;
import com.valrino.qflex.business.commands.queues.RefreshQueuesCommand;
import com.valrino.qflex.business.commands.topics.RefreshTopicsCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.scheduling.AlertSchedulerService;
import com.valrino.qflex.scheduling.CollectionSchedulerService;
import com.valrino.qflex.util.IBMMqUtil;
import com.valrino.qflex.util.QflexLoggerFactory;

import org.apache.commons.lang3.StringUtils;
import org.valrino.api.command.CommandException;
import org.valrino.api.mq.MqException;
import org.valrino.api.mq.MqQmanagerManager;

/**
 * Creates a new qmanager in the database, tries a connection to it, refreshes
 * its channels, queues and topics and creates the default monitors for that
 * qmanager.
 * 
 */
public class CreateQmanagerCommand extends QflexCommand {
	private QmanagerDAO qmanagerDao = DaoFactory.getQmanagerDao();
	private Qmanager qmanager;
	private CollectionSchedulerService collectionSchedulerService;
	private AlertSchedulerService alertSchedulerService;
	
	public CreateQmanagerCommand(Qmanager qmanager, AlertSchedulerService alertSchedulerService, CollectionSchedulerService collectionSchedulerService) {
		this.qmanager = qmanager;
		this.collectionSchedulerService = collectionSchedulerService;
		this.alertSchedulerService = alertSchedulerService;
	}
	
	@Override
	public void execute() throws CommandException {
		// A blank alias (null, empty or whitespace for StringUtils.isBlank) falls back to the
		// name, so name "QM1" with alias "  " is stored with alias "QM1".
		if (StringUtils.isBlank(qmanager.getQmanager_alias())) {
			qmanager.setQmanager_alias(qmanager.getQmanager_nm());
		}
		qmanager.setConnectable(1);
		// The object returned by insert replaces the field, so every command started below works
		// on the inserted record rather than the caller's instance.
		qmanager = (Qmanager)qmanagerDao.insert(qmanager, (QflexUser)getUser());
		MqQmanagerManager manager = null;
		try {
			manager = IBMMqUtil.createMqQmanagerManager(qmanager);
			
			// check the connection by reading the queue stats
			manager.getQueueStats(null, null);
		}
		catch(MqException e) {
			// A failed connection check is only logged, and creation still goes on to the refresh
			// and monitor steps.
			QflexLoggerFactory.MQ_LOGGER.error(e.getMessage(), e);
		}
		finally {
			try {
				// manager stays null when createMqQmanagerManager itself throws, hence the check,
				// and a close failure is logged, not rethrown.
				if (manager != null) manager.close();
			}
			catch(MqException e){
				QflexLoggerFactory.MQ_LOGGER.error(e.getMessage(), e);
			}
		}
		// The alert scheduler reaches the channel and queue refreshes and the monitor command but
		// not the topic refresh.
		RefreshChannelsCommand rcCmd = new RefreshChannelsCommand(alertSchedulerService, qmanager);
		rcCmd.setUser(getUser());
		rcCmd.run();
		RefreshQueuesCommand rqCmd = new RefreshQueuesCommand(alertSchedulerService, qmanager);
		rqCmd.setUser(getUser());
		rqCmd.run();
		RefreshTopicsCommand rtCmd = new RefreshTopicsCommand(qmanager);
		rtCmd.setUser(getUser());
		rtCmd.run();
		CreateDefaultQmanagerMonitorsCommand cdqmCmd = new CreateDefaultQmanagerMonitorsCommand(qmanager, alertSchedulerService , collectionSchedulerService);
		cdqmCmd.setUser(getUser());
		cdqmCmd.run();
	}

}
