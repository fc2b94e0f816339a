/*
 * Builds the purger overview for one company. Every queue manager of the company gets its enabled
 * queues attached, and each queue is paired with its purger policy, if it has one, and that
 * policy's interval type. For one selected queue manager, the command also works out which queues
 * have no policy yet. The queue managers and every interval type are returned through the transfer
 * object.
 */
package com.valrino.qflex.business.commands.queues.purgers;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.queues.purgers.transferobjects.ViewMessagePurgersTO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.MessagePurgerDAO;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.business.daos.QueueDAO;
import com.valrino.qflex.business.types.TypeRecordFactory;
import com.valrino.qflex.data.IntervalType;
import com.valrino.qflex.data.MessagePurgerPolicy;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.data.Queue;
import com.valrino.qflex.data.enums.ObjectStatusEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.valrino.api.command.CommandException;

public class ViewMessagePurgersCommand extends QflexCommand
{
	/**
	 * Carries the company id and optional queue manager id in, and the results out; getTO returns
	 * this same instance.
	 */
	private ViewMessagePurgersTO to;
	
	private MessagePurgerDAO messagePurgerDao = DaoFactory.getMessagePurgerDao();
	private QmanagerDAO qmanagerDao = DaoFactory.getQmanagerDao();
	private QueueDAO queueDao = DaoFactory.getQueueDao();
	
	public ViewMessagePurgersCommand(ViewMessagePurgersTO to)
	{
		this.to = to;
	}
	
	@Override
	public void execute() throws CommandException
	{
		List<Qmanager> qmanagers = qmanagerDao.findQmanagersByCompany(to.getCompany_id());
		
		// Ensures available queues are computed for only one queue manager.
		boolean queuesSet = false;
		for (Qmanager qmanager : qmanagers)
		{
			List<Queue> queues = queueDao.findAllQueuesByQmanager(qmanager.getQmanager_id(), ObjectStatusEnum.ENABLED);
			// Queues must be attached before getAvailableQueuesForQmanager runs, because it reads
			// them from the queue manager.
			qmanager.setQueues(queues);
			
			if(!queuesSet)
			{
				Qmanager selectedQm = null;
				// With a requested id, only the matching queue manager is selected; if none
				// matches, available queues are never set. Without one, the first queue manager in
				// the list is used.
				if (to.getQmanager_id() != null)
				{
					if (qmanager.getQmanager_id().equals(to.getQmanager_id()))
						selectedQm = qmanager;
				}
				else
					selectedQm = qmanager;
				
				if (selectedQm != null)
				{
					List availableQueues = getAvailableQueuesForQmanager(selectedQm);
					to.setAvailableQueues(availableQueues);
					queuesSet = true;
				}
			}
			
			
			// One policy lookup per queue; a queue without a policy is left with none attached.
			for (Queue queue : queues)
			{
				MessagePurgerPolicy mpp = messagePurgerDao.findMessagePurgerByQueue(queue.getQueue_id(), false);
				if (mpp != null)
				{
					queue.setMessagePurgerPolicy(mpp);
					
					IntervalType intervalType = (IntervalType)
						TypeRecordFactory.getInstance().getType(mpp.getInterval_type_id(), IntervalType.class);
					
					mpp.setIntervalType(intervalType);
					
					// The policy points back to its queue, so both directions can be navigated in
					// the view.
					mpp.setQueue(queue);
				}
			}
		}
		
		List intervalTypes = TypeRecordFactory.getInstance().getTypes(IntervalType.class);
		
		to.setQmanagers(qmanagers);
		to.setIntervalTypes(intervalTypes);
	}
	
	/**
	 * Returns a copy of the manager's queues minus those that already have a purger; for example,
	 * queues 1, 2 and 3 with existing purgers on 1 and 3 give [2].
	 */
	protected List getAvailableQueuesForQmanager(Qmanager qmanager) throws CommandException
	{
		List<Queue> queues = new ArrayList<Queue>(qmanager.getQueues());
		
		//remove queues that already have message_purger_policy attached
		List<MessagePurgerPolicy> existingQmPurgers =
			messagePurgerDao.findExistingMessagePurgersForQmanager(qmanager.getQmanager_id());
		
		for (MessagePurgerPolicy mpp : existingQmPurgers)
		{
			ListIterator<Queue> qIter = queues.listIterator();
			while(qIter.hasNext())
			{
				Queue q = qIter.next();
				if (q.getQueue_id().equals(mpp.getQueue_id()))
				{
					qIter.remove();
					// Each policy removes at most the first queue whose id matches.
					break;
				}
			}
		}
		
		return queues;
	}
	
	public ViewMessagePurgersTO getTO()
	{
		return to;
	}
}
