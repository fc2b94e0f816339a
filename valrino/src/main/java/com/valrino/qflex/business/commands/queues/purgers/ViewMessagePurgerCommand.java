/*
 * Loads one message purger policy for display, given the id in the transfer object. It reads the
 * policy, its queue and that queue's manager, then links them so the policy carries its queue and
 * the queue its manager. The linked policy and every interval type go back through the same
 * transfer object.
 */
package com.valrino.qflex.business.commands.queues.purgers;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.queues.purgers.transferobjects.ViewMessagePurgerTO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.MessagePurgerDAO;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.business.daos.QueueDAO;
import com.valrino.qflex.business.types.TypeRecordFactory;
import com.valrino.qflex.data.IntervalType;
import com.valrino.qflex.data.MessagePurgerPolicy;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.data.Queue;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.valrino.api.command.CommandException;

public class ViewMessagePurgerCommand extends QflexCommand
{
	/**
	 * Serves as both input (the policy id) and output (policy and interval types); getTO returns
	 * this same instance.
	 */
	private ViewMessagePurgerTO to;
	
	private MessagePurgerDAO messagePurgerDao = DaoFactory.getMessagePurgerDao();
	private QueueDAO queueDao = DaoFactory.getQueueDao();
	private QmanagerDAO qmanagerDao = DaoFactory.getQmanagerDao();
	
	public ViewMessagePurgerCommand(ViewMessagePurgerTO to)
	{
		this.to = to;
	}
	
	@Override
	public void execute() throws CommandException
	{
		// The lookups are chained, since each one needs an id from the previous result: policy,
		// then queue, then queue manager.
		MessagePurgerPolicy policy = messagePurgerDao.findByPK(to.getMessage_purger_policy_id());
		Queue queue = queueDao.findByPK(policy.getQueue_id());
		Qmanager qmanager = qmanagerDao.findByPK(queue.getQmanager_id());
		
		List intervalTypes = TypeRecordFactory.getInstance().getTypes(IntervalType.class);
		
		// These links let a caller reach the queue and queue manager from the returned policy.
		queue.setQmanager(qmanager);
		policy.setQueue(queue);
		
		to.setMessagePurgerPolicy(policy);
		to.setIntervalTypes(intervalTypes);
	}
	
	/**
	 * Lists the queue manager's queues that have no purger policy yet, working on a copy so the
	 * manager's own list is not changed. For example, queues 1, 2 and 3 with an existing purger on
	 * queue 2 give [1, 3].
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
	
	public ViewMessagePurgerTO getTO()
	{
		return to;
	}
}
