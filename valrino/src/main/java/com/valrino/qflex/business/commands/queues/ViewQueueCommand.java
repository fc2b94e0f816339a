/*
 * Builds the detail view of one queue. execute loads the queue by id into the transfer object.
 * Only when a company id was given does it also load that queue's monitors under its queue
 * manager. Each monitor gets its criticality type, its alert types, and its queue manager, which
 * is taken from a map of the company's queue managers keyed by qmanager_id. getQueueTO returns the
 * filled object after execute.
 */
package com.valrino.qflex.business.commands.queues;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.queues.transferobjects.ViewQueueTO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.MonitorDAO;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.business.daos.QueueDAO;
import com.valrino.qflex.business.types.TypeRecordFactory;
import com.valrino.qflex.data.AlertType;
import com.valrino.qflex.data.CriticalityType;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.data.Queue;
import com.valrino.qflex.util.DormUtil;

import java.util.List;
import java.util.Map;

import org.valrino.api.command.CommandException;
import org.valrino.api.orm.RecordMetadata;
import org.valrino.api.orm.util.RecordUtil;

public class ViewQueueCommand extends QflexCommand {
	private Long queueId;
	private Long companyId;
	private ViewQueueTO queueTO;	
	
	private MonitorDAO monitorDao = DaoFactory.getMonitorDao();
	private QmanagerDAO qmanagerDao = DaoFactory.getQmanagerDao();
	private QueueDAO queueDao = DaoFactory.getQueueDao();
	
	public ViewQueueCommand( Long queueId, Long companyId ){
		// The transfer object is created here and never reassigned, so getQueueTO never returns
		// null, even before execute.
		queueTO = new ViewQueueTO();
		this.queueId = queueId;
		this.companyId = companyId;
	}
	
	public ViewQueueCommand( Long queueId ){
		// With a null company id, execute loads only the queue and leaves the monitors unset.
		this( queueId, null );
	}
	
	public void execute() throws CommandException {
		Queue queue = queueDao.findByPK( queueId );
		queueTO.setQueue( queue );
		
		if( companyId != null ){
			List<Qmanager> qmanagers = qmanagerDao.findQmanagersByCompany( companyId );
			RecordMetadata qmanagerMetadata = DormUtil.getRecordMetadata( Qmanager.class );
			// The map lets each monitor find its queue manager by id without a query per monitor.
			Map qmanagerMap = RecordUtil.createRecordMap( qmanagerMetadata, qmanagers, "qmanager_id" );
			
			List<Monitor>lstMonitor = queueDao.findMonitorsByQueue( queueId, queue.getQmanager_id() );
			for( Monitor m : lstMonitor ){
				CriticalityType criticalityType = (CriticalityType)TypeRecordFactory.getInstance().getType( m.getCriticality_type_id(), CriticalityType.class );
				m.setCriticalityType( criticalityType );
				
				List <AlertType> monitorAlertTypes = monitorDao.findAlertTypesByMonitor( m.getMonitor_id() );
				m.setAlertTypes( monitorAlertTypes );
				
				// A monitor whose queue manager id is not among the company's queue managers gets
				// null from the map.
				m.setQmanager( (Qmanager)qmanagerMap.get( m.getQmanager_id() ) );
			}// end for loop
			
			queueTO.setMonitors( lstMonitor );
		
		}// end if
		
	}// end execute method
	
	public ViewQueueTO getQueueTO(){
		return queueTO;
	}	
}// end ViewQueueCommand class
