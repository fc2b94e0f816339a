/*
 * Creates message purger policies for one queue manager: each one names a single queue or stands
 * for all of its enabled queues. A single-queue policy is inserted as given. The all-queues case
 * copies the policy onto every enabled queue, and a queue that already has a policy keeps that
 * policy's settings. The old policy and its job are deleted first, through
 * DeleteMessagePurgerCommand, and a job is scheduled for each new row. After the first all-queues
 * policy, the list stops being processed.
 */
package com.valrino.qflex.business.commands.queues.purgers;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.MessagePurgerDAO;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.business.daos.QueueDAO;
import com.valrino.qflex.data.MessagePurgerPolicy;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.data.Queue;
import com.valrino.qflex.data.enums.ObjectStatusEnum;
import com.valrino.qflex.scheduling.MessagePurgerSchedulerService;

import java.util.List;

import org.valrino.api.command.CommandException;

public class CreateMessagePurgersCommand extends QflexCommand
{
	/**
	 * A queue id of -1 marks a policy as a template for every enabled queue of the queue manager
	 * given by qmanagerId.
	 */
	public static final Long ALL_QUEUES = Long.valueOf(-1L);
	
	private List<MessagePurgerPolicy> messagePurgerPolicies;
	private Long qmanagerId;
	
	private QueueDAO queueDao = DaoFactory.getQueueDao();
	private QmanagerDAO qmanagerDao = DaoFactory.getQmanagerDao();
	private MessagePurgerDAO messagePurgerDao = DaoFactory.getMessagePurgerDao();
	
	private MessagePurgerSchedulerService messagePurgerSchedulerService;
	
	
	public CreateMessagePurgersCommand(List<MessagePurgerPolicy> messagePurgerPolicies, Long qmanagerId,
			MessagePurgerSchedulerService messagePurgerSchedulerService)
	{
		this.messagePurgerPolicies = messagePurgerPolicies;
		this.qmanagerId = qmanagerId;
		this.messagePurgerSchedulerService = messagePurgerSchedulerService;
	}
	
	@Override
	public void execute() throws CommandException
	{
		for (MessagePurgerPolicy mpp : messagePurgerPolicies)
		{
			// Only the sentinel value takes the expansion path; any other queue id, including
			// null, is inserted directly.
			if (!ALL_QUEUES.equals(mpp.getQueue_id()))
				mpp = (MessagePurgerPolicy) messagePurgerDao.insert(mpp, (QflexUser) getUser());
			else
			{
				// qmanagerId is read only here, so it may be left unset when no policy carries
				// ALL_QUEUES.
				Qmanager qmanager = qmanagerDao.findByPK(qmanagerId);
				List<Queue> queues = queueDao.findAllQueuesByQmanager(qmanager.getQmanager_id(), ObjectStatusEnum.ENABLED);
				
				for (Queue q : queues)
				{
					MessagePurgerPolicy newMpp = null;
					//check if we already have purger for this queue
					MessagePurgerPolicy existingMessagePurgerPolicy = messagePurgerDao.findMessagePurgerByQueue(q.getQueue_id(), false);
					// The old policy must be deleted before the new row is inserted, so each queue
					// ends with one policy; its settings are copied first because the delete
					// removes it.
					if (existingMessagePurgerPolicy != null)
					{
						//keep the existing settings, replace the old policy and its job
						newMpp = existingMessagePurgerPolicy.getCopy();
						
						DeleteMessagePurgerCommand dmpCmd = new DeleteMessagePurgerCommand(
								qmanager.getCompany_id(), messagePurgerSchedulerService, existingMessagePurgerPolicy);
						dmpCmd.setUser(getUser());
						dmpCmd.run();
					}
					else
						newMpp = mpp.getCopy();
					
					// The copy still holds -1 or the old queue id, so the target queue id must be
					// written before the insert.
					newMpp.setQueue_id(q.getQueue_id());
					// A started policy that was replaced gets its job back (stopped ones get none).
					messagePurgerSchedulerService.scheduleJob(qmanager.getCompany_id(),
							(MessagePurgerPolicy) messagePurgerDao.insert(newMpp, (QflexUser) getUser()));
				}
				
				// Leaves the outer loop, so any policies listed after the first ALL_QUEUES entry
				// are neither inserted nor expanded.
				break;
			}
		}
	}	
}
