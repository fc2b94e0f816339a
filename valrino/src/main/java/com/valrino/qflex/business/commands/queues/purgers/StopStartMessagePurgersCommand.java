/*
 * Starts or stops a batch of message purger policies. It loads them by id, writes the new status
 * to each row, then either schedules its job or removes it, keyed by company id. A row is
 * persisted before the scheduler is called, so a scheduler failure leaves the new status stored.
 */
package com.valrino.qflex.business.commands.queues.purgers;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.MessagePurgerDAO;
import com.valrino.qflex.business.types.TypeRecordFactory;
import com.valrino.qflex.data.IntervalType;
import com.valrino.qflex.data.MessagePurgerPolicy;
import com.valrino.qflex.scheduling.MessagePurgerSchedulerService;

import java.util.List;

import org.valrino.api.command.CommandException;

public class StopStartMessagePurgersCommand extends QflexCommand
{
	private MessagePurgerDAO messagePurgerDao = DaoFactory.getMessagePurgerDao();
	
	/**
	 * true sets STARTED_STATUS and schedules; false sets STOPPED_STATUS and removes the job.
	 */
	private boolean start;
	private Long[] messagePurgerPolicyIds;
	private MessagePurgerSchedulerService messagePurgerSchedulerService;
	private long companyId;
	
	public StopStartMessagePurgersCommand(long companyId, 
			MessagePurgerSchedulerService messagePurgerSchedulerService,
				boolean start, Long[] messagePurgerPolicyIds)
	{
		this.start = start;
		this.companyId = companyId;
		this.messagePurgerSchedulerService = messagePurgerSchedulerService;
		this.messagePurgerPolicyIds = messagePurgerPolicyIds;
	}
	
	@Override
	public void execute() throws CommandException
	{
		// A null or empty id array makes the command a no-op.
		if (messagePurgerPolicyIds != null && messagePurgerPolicyIds.length > 0)
		{
			List<MessagePurgerPolicy> messagePurgerPolicies = messagePurgerDao.findAllIn(
					"message_purger_policy_id", messagePurgerPolicyIds, null, false);
		
			for (MessagePurgerPolicy mpp : messagePurgerPolicies)
			{
				mpp.setStatus(start ? MessagePurgerPolicy.STARTED_STATUS : MessagePurgerPolicy.STOPPED_STATUS);
				
				// The object returned by update is used from here on, so the scheduler sees the
				// stored state.
				mpp = (MessagePurgerPolicy) messagePurgerDao.update(mpp, (QflexUser) getUser());
				
				if (start)
				{
					// The policy gets its resolved interval type attached before scheduling,
					// because the scheduler is handed the policy object itself.
					IntervalType intervalType = (IntervalType)
						TypeRecordFactory.getInstance().getType(mpp.getInterval_type_id(), IntervalType.class);
					
					mpp.setIntervalType(intervalType);
					
					messagePurgerSchedulerService.scheduleJob(companyId, mpp);
				}
				else
					messagePurgerSchedulerService.deleteJob(companyId, mpp.getMessage_purger_policy_id());
			}
		}
	}
}
