/*
 * Fills a ViewQueuesTO supplied by the caller with one queue manager's enabled queues and the ids
 * of its unmonitored queues. execute reads the qmanager id from that same object and loads the
 * queue manager. It attaches the queue manager to each enabled queue, then writes the queues, the
 * queue manager and the id list back into the object.
 */
package com.valrino.qflex.business.commands.queues;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.queues.transferobjects.ViewQueuesTO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.business.daos.QueueDAO;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.data.Queue;
import com.valrino.qflex.data.enums.ObjectStatusEnum;

import java.util.ArrayList;
import java.util.List;

import org.valrino.api.command.CommandException;

public class ViewQueuesCommand extends QflexCommand {
	private ViewQueuesTO queuesTO;
	
	private QueueDAO queueDao = DaoFactory.getQueueDao();
	private QmanagerDAO qmanagerDao = DaoFactory.getQmanagerDao();
	
	/**
	 * The transfer object is both input and output, so it must carry qmanager_id before execute
	 * runs.
	 */
	public ViewQueuesCommand( ViewQueuesTO queuesTO ){
		this.queuesTO = queuesTO;
	}
	
	public void execute() throws CommandException {
		Qmanager qmanager = qmanagerDao.findByPK( queuesTO.getQmanager_id() );
				
		List<Queue> queues = queueDao.findAllQueuesByQmanager( qmanager.getQmanager_id(), ObjectStatusEnum.ENABLED );
		for( Queue q : queues ){
			q.setQmanager( qmanager );
		}
		
		// Only the ids of the unmonitored queues are kept and handed to the view, not the records
		// themselves.
		List<Queue> unmonitoredQueues = queueDao.findUnmonitoredQueues( qmanager.getQmanager_id() );
		List<Long> unmonitoredQueueIds = new ArrayList<Long>();
		
		for( Queue uq : unmonitoredQueues ){
			unmonitoredQueueIds.add( uq.getQueue_id() );
		}
		queuesTO.setQueues( queues );
		
		queuesTO.setQmanager( qmanager );
		queuesTO.setUnmonitoredQueueIds( unmonitoredQueueIds );
	}
	
	public ViewQueuesTO getQueuesTO(){
		return queuesTO;
	}

}// end ViewQueuesCommand class
