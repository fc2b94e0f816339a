/*
 * Builds the active-alerts view for a company. execute loads the criticality and status types, the
 * active alerts and the selected queue manager; that queue manager gets its ENABLED queues and
 * channels. The company's queue managers are then stored on the transfer object, and the alerts
 * are filtered against them. Only alerts whose monitor belongs to the company and whose monitor's
 * queue manager is among the company's queue managers are kept, each given its type records and
 * monitor.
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
import com.valrino.qflex.data.enums.ObjectStatusEnum;
import com.valrino.qflex.statistics.data.Alert;
import com.valrino.qflex.statistics.request.alert.ViewAlertsTO;
import com.valrino.qflex.statistics.service.AlertService;
import com.valrino.qflex.util.DormUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.valrino.api.command.CommandException;
import org.valrino.api.orm.RecordMetadata;
import org.valrino.api.orm.util.RecordUtil;

public class ViewAlertsCommand 
	extends QflexCommand {
		
	private ViewAlertsTO alertsTO;	
	
	/**
	 * All data access objects are taken from DaoFactory when the command is constructed.
	 */
	private ChannelDAO channelDao = DaoFactory.getChannelDao();
	private MonitorDAO monitorDao = DaoFactory.getMonitorDao();
	private QmanagerDAO qmanagerDao = DaoFactory.getQmanagerDao();
	private QueueDAO queueDao = DaoFactory.getQueueDao();
	private AlertService alertService = DaoFactory.getAlertService();
	
	public ViewAlertsCommand(ViewAlertsTO alertsTO) {
		
		this.alertsTO = alertsTO;
	}

	public void execute() 
		throws CommandException {
		
		final List criticalityTypes = TypeRecordFactory.getInstance().getTypes(CriticalityType.class);
		final List alertStatusTypes = TypeRecordFactory.getInstance().getTypes(AlertStatusType.class);
		final List<Alert> activeAlerts = alertService.findActiveAlerts(alertsTO.getCompany_id(), 
				new long[0], alertsTO.getLast_occurrence_end_tm());
		final Qmanager qmanager = qmanagerDao.findByPK(alertsTO.getQmanager_id());

		alertsTO.setCriticalityTypes(criticalityTypes);		
		alertsTO.setAlertStatusTypes(alertStatusTypes);
		
		// A null result from findByPK leaves the transfer object's queue manager unset; the rest
		// of the view is still built.
		if (qmanager != null){
			
			alertsTO.setQmanager(qmanager);			
			qmanager.setQueues(queueDao.findAllQueuesByQmanager(qmanager.getQmanager_id(), 
					ObjectStatusEnum.ENABLED));
			qmanager.setChannels(channelDao.findAllChannelsByQmanager(qmanager.getQmanager_id(), 
					ObjectStatusEnum.ENABLED));
		}
		
		// This must run before filterActiveAlerts, which builds its queue manager map from
		// alertsTO.getQmanagers().
		alertsTO.setQmanagers(qmanagerDao.findQmanagersByCompany(alertsTO.getCompany_id()));		
		alertsTO.setAlerts(filterActiveAlerts(alertsTO.getCompany_id(), activeAlerts));
	}

	/**
	 * Both lookups must succeed for an alert to be kept; for example, an alert whose monitor is
	 * known but points to a queue manager missing from the company list is dropped. Kept alerts
	 * stay in the order of activeAlerts.
	 */
	private List<Alert> filterActiveAlerts(long companyId, List<Alert> activeAlerts) 
		throws CommandException{

		if (activeAlerts == null || activeAlerts.isEmpty()){
		
			// The empty result comes from List.of(), which cannot be modified, unlike the
			// LinkedList returned otherwise.
			return List.of();
		}

		final List<Monitor> monitors = monitorDao.findMonitorsByCompany(companyId);
		final RecordMetadata monitorMetadata = DormUtil.getRecordMetadata(Monitor.class);
		final RecordMetadata qmanagerMetadata = DormUtil.getRecordMetadata(Qmanager.class);
		final Map monitorMap = RecordUtil.createRecordMap(monitorMetadata, monitors, "monitor_id");
		final Map qmanagerMap = RecordUtil.createRecordMap(qmanagerMetadata, alertsTO.getQmanagers(), "qmanager_id");
		final List<Alert> filteredAlertList = new LinkedList<Alert>();
		
		for (Alert alert : activeAlerts){

			final Monitor m = (Monitor)monitorMap.get(alert.getMonitor_id());
			
			if (m != null) {
				
				if (qmanagerMap.get(m.getQmanager_id()) != null){
					
					alert.setCriticalityType((CriticalityType)TypeRecordFactory.getInstance().getType(alert.getCriticality_type_id(), 
							CriticalityType.class));
					alert.setAlertStatusType((AlertStatusType)TypeRecordFactory.getInstance().getType(alert.getAlert_status_type_id(), 
							AlertStatusType.class));					
					// Alerts of the same monitor get the monitor from the same map entry, so its
					// queue manager is set once per alert.
					m.setQmanager((Qmanager) qmanagerMap.get(m.getQmanager_id()));
					alert.setMonitor(m);					
					filteredAlertList.add(alert);
				}
			}
		}
		
		return (filteredAlertList);
	}

	public ViewAlertsTO getAlertsTO() {
		return alertsTO;
	}

	/**
	 * Replacing the transfer object changes where a later execute reads its ids and writes its
	 * results.
	 */
	public void setAlertsTO(ViewAlertsTO alertsTO) {
		this.alertsTO = alertsTO;
	}
}
