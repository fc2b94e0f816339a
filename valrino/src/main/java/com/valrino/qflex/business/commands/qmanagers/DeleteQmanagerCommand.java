/*
 * Removes a qmanager and the objects tied to it. execute first derives whichever of the entity or
 * the id the constructor left unset, then works from that id. It runs a delete command for each
 * queue and each channel, for the collection policy and the config collection policy when one
 * exists, and for each monitor, giving each one this command's user. It then clears external
 * configuration objects and queue reports for the id, and deletes the qmanager record last.
 */
package com.valrino.qflex.business.commands.qmanagers;

import com.valrino.cflex.business.commands.DeleteCflexObjects;
import com.valrino.cflex.business.commands.collections.DeleteConfigCollectionCommand;
import com.valrino.cflex.business.daos.ConfigCollectionDAO;
import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.channels.DeleteChannelCommand;
import com.valrino.qflex.business.commands.collections.DeleteCollectionCommand;
import com.valrino.qflex.business.commands.monitors.DeleteMonitorCommand;
import com.valrino.qflex.business.commands.queues.DeleteQueueCommand;
import com.valrino.qflex.business.daos.ChannelDAO;
import com.valrino.qflex.business.daos.CollectionDAO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.MonitorDAO;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.business.daos.QueueDAO;
import com.valrino.qflex.business.daos.ReportDAO;
import com.valrino.qflex.business.types.ReportType;
import com.valrino.qflex.business.types.StaticTypeRecordFactory;
import com.valrino.qflex.data.Channel;
import com.valrino.qflex.data.CollectionPolicy;
import com.valrino.qflex.data.ConfigCollectionPolicy;
import com.valrino.qflex.data.ConfigObjectChange;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.data.Queue;
import com.valrino.qflex.data.enums.ReportTypeEnum;
import com.valrino.qflex.scheduling.AlertSchedulerService;
import com.valrino.qflex.scheduling.CollectionSchedulerService;
import com.valrino.qflex.scheduling.ConfigCollectionSchedulerService;

import java.util.List;

import org.valrino.api.command.CommandException;

/**
 * Deletes the qmanager with id qmanagerId in the database and deletes from the
 * database all objects related to it (monitors, channels, queues, collections).
 * 
 */
public class DeleteQmanagerCommand extends QflexCommand {
	/**
	 * Each constructor sets only one of qmanager and qmanagerId, and execute fills in the other
	 * before any delete runs.
	 */
	private Qmanager qmanager;
	private Long qmanagerId;
	private QmanagerDAO qmanagerDao = DaoFactory.getQmanagerDao();
	private MonitorDAO monitorDao = DaoFactory.getMonitorDao();
	private ChannelDAO channelDao = DaoFactory.getChannelDao();
	private CollectionDAO collectionDao = DaoFactory.getCollectionDao();
	private QueueDAO queueDao = DaoFactory.getQueueDao();
	private ReportDAO reportDao = DaoFactory.getReportDao();
	private ConfigCollectionDAO configCollectionDAO = DaoFactory.getConfigCollectionDao();
	private AlertSchedulerService alertSchedulerService;
	private ConfigCollectionSchedulerService configCollectionSchedulerService;
	private CollectionSchedulerService collectionSchedulerService;
	
	public DeleteQmanagerCommand(Long qmanagerId, AlertSchedulerService alertSchedulerService, ConfigCollectionSchedulerService configCollectionSchedulerService, CollectionSchedulerService collectionSchedulerService) {
		this.qmanagerId = qmanagerId;
		this.alertSchedulerService = alertSchedulerService;
		this.configCollectionSchedulerService = configCollectionSchedulerService;
		this.collectionSchedulerService = collectionSchedulerService;
	}
	public DeleteQmanagerCommand(Qmanager qmanager, AlertSchedulerService alertSchedulerService, ConfigCollectionSchedulerService configCollectionSchedulerService, CollectionSchedulerService collectionSchedulerService) {
		this.qmanager = qmanager;
		this.alertSchedulerService = alertSchedulerService;
		this.configCollectionSchedulerService = configCollectionSchedulerService;
		this.collectionSchedulerService = collectionSchedulerService;
	}
	
	@Override
	public void execute() throws CommandException {
		// With the id constructor the entity is loaded so its company id can be passed to the
		// queue and collection deletes, and with the entity constructor the id is read from it.
		if (qmanager == null) qmanager = qmanagerDao.findByPK(qmanagerId);
		else if (qmanagerId == null) qmanagerId = qmanager.getQmanager_id();
		// Queues are deleted first, each through its own command, which receives the company id
		// and the alert scheduler.
		for (Queue q: queueDao.findAllQueuesByQmanager(qmanagerId)) {
			DeleteQueueCommand dqCmd = new DeleteQueueCommand(qmanager.getCompany_id(), q, alertSchedulerService );
			dqCmd.setUser(getUser());
			dqCmd.run();
		}
		
		// Channel deletes receive the alert scheduler but no company id.
		for (Channel channel: channelDao.findAllChannelsByQmanager(qmanagerId)) {
			DeleteChannelCommand  dcCmd = new DeleteChannelCommand(alertSchedulerService , channel);
			dcCmd.setUser(getUser());
			dcCmd.run();
		}
		
	
		// One collection policy is looked up per qmanager, and a null result means there is none,
		// so the step is skipped.
		CollectionPolicy colp = collectionDao.findCollectionByQmanager(qmanagerId);
		if (colp != null) {
			DeleteCollectionCommand dcCmd = new DeleteCollectionCommand(qmanager.getCompany_id(),  colp, collectionSchedulerService);
			dcCmd.setUser(getUser());
			dcCmd.run();
		}
		
		// remove any config collections.
		ConfigCollectionPolicy ccolp = configCollectionDAO.findConfigCollectionByQmanager(qmanagerId);
		// The config collection gets the same null check and is removed through its own scheduler
		// service.
		if (ccolp != null) {
			DeleteConfigCollectionCommand dccCmd = new DeleteConfigCollectionCommand(qmanager.getCompany_id(), configCollectionSchedulerService, ccolp);
			dccCmd.setUser(getUser());
			dccCmd.run();
		}
		
	
		
		// Monitors are deleted after the queues, channels and collections, each through
		// DeleteMonitorCommand with the alert scheduler.
		List<Monitor> monitors = monitorDao.findMonitorsByQmanager(qmanagerId);
		for (Monitor monitor: monitors) {
			DeleteMonitorCommand dmCmd = new DeleteMonitorCommand(alertSchedulerService, monitor);
			dmCmd.setUser(getUser());
			dmCmd.run();
		}
		
		
		/**
		 * Clean up any external configuration objects
		 */
		DeleteCflexObjects deleteCommand = new DeleteCflexObjects(ConfigObjectChange.QMANAGER_CONFIGURATION, qmanagerId );
		// Runs the external cleanup, keyed by the qmanager configuration change type and the
		// qmanager id.
		deleteCommand.run();
		
		// The report type is fetched from the static type factory with the queues-report enum
		// value turned into a string, then passed with the id to deleteReportsLike.
		ReportType reportType = (ReportType)StaticTypeRecordFactory.getInstance().getType(String.valueOf(ReportTypeEnum.QUEUES_REPORT.getValue()), ReportType.class);
		// delete reports for this qmanager
		reportDao.deleteReportsLike(qmanagerId, reportType);
		
		// The qmanager itself is deleted only after every dependent delete above has run.
		qmanagerDao.delete(qmanager);
	}

}
