/*
 * Brings the stored queue records of one queue manager into line with the queues that the live
 * queue manager reports. execute loads the stored queues into a map keyed by type and name, then
 * asks the queue manager for all of its queues. It inserts unknown queues, re-enables disabled
 * ones and refreshes the alteration date of the rest. Stored enabled queues absent from the
 * listing are looked up one at a time and disabled through DisableQueueCommand when the lookup
 * comes back blank or fails. If the listing cannot be fetched, no record changes and the queues
 * field holds every stored queue.
 */
package com.valrino.qflex.business.commands.queues;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QueueDAO;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.data.Queue;
import com.valrino.qflex.data.enums.ObjectStatusEnum;
import com.valrino.qflex.scheduling.AlertSchedulerService;
import com.valrino.qflex.util.IBMMqUtil;
import com.valrino.qflex.util.QflexLoggerFactory;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.valrino.api.command.CommandException;
import org.valrino.api.mq.MqException;
import org.valrino.api.mq.MqQmanagerManager;
import org.valrino.api.mq.MqQueue;

public class RefreshQueuesCommand extends QflexCommand {
	/**
	 * SimpleDateFormat keeps mutable parse state, so this one shared instance is only used inside
	 * a synchronized block in getAlterationDate.
	 */
	protected static DateFormat ALTERATION_DATE_FMT = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss");
	private QueueDAO queueDao = DaoFactory.getQueueDao();
	private Qmanager qmanager;
	private List<Queue> queues;
	private AlertSchedulerService alertSchedulerService;
	
	public RefreshQueuesCommand(AlertSchedulerService alertSchedulerService, Qmanager qmanager ){
		setInheritTransaction(false);
		this.qmanager = qmanager;
		this.alertSchedulerService = alertSchedulerService;
	}
	
	public void execute() throws CommandException {
		QflexLoggerFactory.REFRESH_LOGGER.debug("Executing RefreshQueuesCommand");
		List<Queue> currentQueues = queueDao.findAllQueuesByQmanager(qmanager.getQmanager_id());
		
		// The key joins the type number and the name, so type 1 and name APP.IN give "1_APP.IN". A
		// name that exists under two types therefore maps to two separate records.
		Map<String, Queue> currentMap = new HashMap<String, Queue>();
		for(Queue q: currentQueues ) {
			StringBuilder key = new StringBuilder().append(q.getQueue_tp().intValue() ).append("_").append(q.getQueue_nm() );
			currentMap.put( key.toString() ,q );
		}
		
		List mqSeriesQueues = Collections.emptyList();
		MqQmanagerManager manager = null;
		// success becomes true only when the manager is open, its command server is open and the
		// listing returned. Otherwise the whole sync below is skipped.
		boolean success = false;
		try {
			manager = IBMMqUtil.createMqQmanagerManager( qmanager);
			if( manager.isOpen() && manager.isCommandServerOpen() ){
				mqSeriesQueues = manager.getAllQueues();
				success = true;
			}
		}
		catch(MqException e){
			QflexLoggerFactory.REFRESH_LOGGER.error( e.getMessage(), e);
			QflexLoggerFactory.MQ_LOGGER.error( e.getMessage(), e);
		}
		finally {
			// The connection is closed in finally so that it is released even after a failed
			// listing. A failure to close is only logged.
			try {
				if( manager != null ) {
					manager.close();
				}
			}
			catch( MqException e ) {
				QflexLoggerFactory.REFRESH_LOGGER.error( e.getMessage(), e);
				QflexLoggerFactory.MQ_LOGGER.error( e.getMessage(), e);
			}
		}
		
		
		if( success ) {
			Set<String> validCurrentQueueKeys = new HashSet<String>();
			for( Iterator iter = mqSeriesQueues.iterator(); iter.hasNext(); ) {
				MqQueue mqQueue = (MqQueue)iter.next();
				Integer defType = mqQueue.getDefType();
				// Permanent, temporary and shared dynamic queues are never stored. Their keys
				// never enter validCurrentQueueKeys, so any stored record for them goes through
				// the removal pass.
				if ( !( Queue.DEF_PERMANENT_DYNAMIC.equals( defType )
					 || Queue.DEF_TEMPORARY_DYNAMIC.equals( defType) 
					 || Queue.DEF_SHARED_DYNAMIC.equals( defType ) ) ) {
					
					Queue q = new Queue();
					q.setQueue_nm( mqQueue.getQueueName() );
					q.setQueue_tp( mqQueue.getQueueType() );
					q.setAlterationDate( getAlterationDate( mqQueue.getAlterationDate(), mqQueue.getAlterationTime() ) );
					
					String key = new StringBuilder().append( q.getQueue_tp().intValue() ).append("_").append(q.getQueue_nm() ).toString();
					Queue existing = currentMap.get(key);
					// A queue not yet stored is inserted under this queue manager's id, and the
					// map entry takes the record that insert returns.
					if( existing == null ) {
						QflexLoggerFactory.REFRESH_LOGGER.debug( "Inserting new queue: {}", key );
						QflexLoggerFactory.ORM_LOGGER.debug( "Inserting new queue: {}", key );
						
						q.setQmanager_id( qmanager.getQmanager_id() );
						q = (Queue)queueDao.insert( q, (QflexUser)getUser() );
						currentMap.put( key, q);
					}
					else {
						// A stored queue that is not enabled is re-enabled and persisted. Its
						// alteration date is set after the update, on the returned object.
						if( ! ObjectStatusEnum.ENABLED.equals( existing.getStatusType() ) ){
							QflexLoggerFactory.REFRESH_LOGGER.debug( "Resurrecting queue: {}", key );
							QflexLoggerFactory.ORM_LOGGER.debug( "Resurrecting queue: {}", key );
							
							existing.setStatus( ObjectStatusEnum.ENABLED.getValue() );
							existing = (Queue)queueDao.update( existing, (QflexUser)getUser() );
							
							existing.setAlterationDate( q.getAlterationDate() );
							currentMap.put( key, existing );
						}
						else {
							// An already enabled queue gets only an in-memory alteration date,
							// with no DAO call.
							existing.setAlterationDate( q.getAlterationDate() );
						}
					}
					
					// Recording the key keeps this queue out of the removal pass below.
					validCurrentQueueKeys.add( key );
				}
			}
			
			// disable any known queues that were not returned by the queue manager
			Set<String> oldSet = new HashSet<String>( currentMap.keySet() );
			// oldSet now holds the stored keys that the queue manager did not list.
			oldSet.removeAll( validCurrentQueueKeys );
			for( String key : oldSet ) {
				// Each such key leaves the map whatever its status, so the final queues list
				// excludes it even when it stays enabled.
				Queue q = currentMap.remove( key );
				// A queue disabled by an earlier refresh stays as it is.
				if( q !=  null && ObjectStatusEnum.ENABLED.equals( q.getStatusType() ) ) {
					// found starts true, so a queue manager that is not open leaves the queue
					// enabled. Each missing queue opens its own connection for the lookup.
					boolean found = true;
					try {
						manager = IBMMqUtil.createMqQmanagerManager( qmanager);
						if( manager.isOpen() ) {
							 MqQueue foundQueue = manager.getQueue( q.getQueue_nm() );
							 // A blank name on the looked-up queue is taken to mean the queue no
							 // longer exists.
							 if( StringUtils.isBlank( foundQueue.getQueueName() ) ){
								 found = false;
							 }// else - found
						}// else - not checked
					}
					catch( MqException e ) {
						// a failed lookup counts as not found, so the queue gets disabled
						found = false;
						QflexLoggerFactory.REFRESH_LOGGER.error( e.getMessage(), e);
						QflexLoggerFactory.MQ_LOGGER.error( e.getMessage(), e);
					}
					finally {
						try {
							if( manager != null ) {
								manager.close();
							}
						}
						catch( MqException e ) {
							QflexLoggerFactory.REFRESH_LOGGER.error( e.getMessage(), e);
							QflexLoggerFactory.MQ_LOGGER.error( e.getMessage(), e);
						}
					}
					
					if( ! found ) {
						QflexLoggerFactory.REFRESH_LOGGER.debug( "Disabling queue: {}", key );
						QflexLoggerFactory.ORM_LOGGER.debug( "Disabling queue: {}", key );
						
						new DisableQueueCommand( qmanager.getCompany_id(), alertSchedulerService, q ).run();
					}
				}
			}
			
		}
		
		// The remaining map values become the result: the non-dynamic queues that were just
		// listed, or all stored queues when the listing failed.
		queues = new ArrayList<Queue>( currentMap.values() );
	}
	
	/**
	 * Joins the date and time with a space and parses them with the shared format. Unparseable
	 * input, including null parts that become the text "null", yields the current time instead of
	 * an exception.
	 */
	public static Date getAlterationDate( String alterDate, String alterTime ){
		try {
			synchronized( ALTERATION_DATE_FMT ){
				return ALTERATION_DATE_FMT.parse( alterDate + " " + alterTime );
			}				
		}
		catch( ParseException e ){
			return new Date();
		}
	}// end getAlterationDate method
	
}
