/*
 * Runs an alert search for a company and fills the search transfer object with the results and the
 * lists a search page needs. Each found alert gets its criticality and status type records and its
 * monitor, and that monitor gets its queue manager, looked up from maps built from the company's
 * monitors and queue managers. After the alerts, the transfer object receives all criticality and
 * status types, the selected queue manager with its queues and channels when one was asked for,
 * and the company's queue managers.
 */
package com.valrino.qflex.business.commands.alerts;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.ChannelDAO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.MonitorDAO;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.business.daos.QueueDAO;
import com.valrino.qflex.business.types.TypeRecordFactory;
import com.valrino.qflex.data.AlertStatusType;
import com.valrino.qflex.data.CriticalityType;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.statistics.data.Alert;
import com.valrino.qflex.statistics.request.alert.SearchAlertsTO;
import com.valrino.qflex.statistics.service.AlertService;
import com.valrino.qflex.util.DormUtil;
import com.valrino.qflex.util.QflexLoggerFactory;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.valrino.api.command.CommandException;
import org.valrino.api.orm.RecordMetadata;
import org.valrino.api.orm.util.RecordUtil;

public class SearchAlertCommand 
	extends QflexCommand {
		
	private SearchAlertsTO searchAlertsTO;	
	
	/**
	 * The DAOs and service are fetched from DaoFactory when the command is created, not at execute
	 * time.
	 */
	private ChannelDAO channelDao = DaoFactory.getChannelDao();
	private MonitorDAO monitorDao = DaoFactory.getMonitorDao();
	private QmanagerDAO qmanagerDao = DaoFactory.getQmanagerDao();
	private QueueDAO queueDao = DaoFactory.getQueueDao();	
	private AlertService alertService = DaoFactory.getAlertService();
	
	public SearchAlertCommand(SearchAlertsTO searchAlertsTO) {
		
		this.searchAlertsTO = searchAlertsTO;
	}
	
	public void execute() 
		throws CommandException {
	
		// Both ids are boxed Longs, so they can be null; the two later blocks check for that.
		Long companyId = searchAlertsTO.getCompany_id();
		Long qmanagerId = searchAlertsTO.getQmanager_id();
		List<Alert> alerts = Collections.emptyList();
				
		try {
			alerts = alertService.search(companyId, searchAlertsTO);
			final RecordMetadata monitorMetadata = DormUtil.getRecordMetadata(Monitor.class);
			final RecordMetadata qmanagerMetadata = DormUtil.getRecordMetadata(Qmanager.class);
			
			final List<Monitor> monitors = monitorDao.findMonitorsByCompany(companyId);
			final List<Qmanager> qmanagers = qmanagerDao.findQmanagersByCompany(companyId);
			
			// Monitors and queue managers are loaded once and indexed by id, so each alert is
			// resolved by a map lookup instead of a query per alert.
			final Map monitorMap = RecordUtil.createRecordMap(monitorMetadata, monitors, "monitor_id");
			final Map qmanagerMap = RecordUtil.createRecordMap(qmanagerMetadata, qmanagers, "qmanager_id");
	
			// set alert statuses texts here
			
			for (Alert alert : alerts){
	
				alert.setCriticalityType((CriticalityType)TypeRecordFactory.getInstance().getType(alert.getCriticality_type_id(), 
						CriticalityType.class));
				alert.setAlertStatusType((AlertStatusType)TypeRecordFactory.getInstance().getType(alert.getAlert_status_type_id(), 
						AlertStatusType.class));
				
				// An alert whose monitor is not among the company's monitors yields null
				// and is left without a monitor.
				final Monitor m = (Monitor)monitorMap.get(alert.getMonitor_id());
				
				if (m != null) {
					// Alerts of the same monitor get the monitor from the same map entry, so this
					// assignment is repeated for each of them.
					m.setQmanager((Qmanager) qmanagerMap.get(m.getQmanager_id()));
				}
				alert.setMonitor(m);
			}
		}
		catch (Exception e) {
			
			// The full stack trace goes to the ORM logger; the caller only receives the
			// exception's toString text inside the CommandException.
			QflexLoggerFactory.ORM_LOGGER.error("SearchAlertCommand failed to execute:", e);
			throw new CommandException(e.toString());
		}

		// This and the following steps run outside the try, so their exceptions reach the caller
		// unwrapped and unlogged.
		searchAlertsTO.setAlerts(alerts);
		searchAlertsTO.setCriticalityTypes(TypeRecordFactory.getInstance().getTypes(CriticalityType.class));		
		searchAlertsTO.setAlertStatusTypes(TypeRecordFactory.getInstance().getTypes(AlertStatusType.class));
		
		if (qmanagerId != null){
			
			// The queue manager is loaded by primary key and then given its queues and channels
			// before being placed on the transfer object.
			Qmanager qmanager = qmanagerDao.findByPK(qmanagerId);

			qmanager.setQueues(queueDao.getQueues(qmanager));
			qmanager.setChannels(channelDao.findAllChannelsByQmanager(qmanagerId));

			searchAlertsTO.setQmanager(qmanager);
		}
		
		if (companyId != null){
			
			// This queries the company's queue managers again rather than reusing the list loaded
			// inside the try.
			searchAlertsTO.setQmanagers(qmanagerDao.findQmanagersByCompany(companyId));
		}
	}

	public SearchAlertsTO getSearchAlertsTO() {
		return searchAlertsTO;
	}
}
