/*
 * Saves changes to one message purger policy and, for a started policy, schedules its job again
 * with the resolved interval type. The update always happens first; the scheduler is called only
 * after the row is stored.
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

import org.valrino.api.command.CommandException;

public class UpdateMessagePurgerCommand extends QflexCommand
{
	private MessagePurgerDAO messagePurgerDao = DaoFactory.getMessagePurgerDao();
	
	private MessagePurgerSchedulerService messagePurgerSchedulerService;
	private MessagePurgerPolicy policy;
	private long companyId;
	
	public UpdateMessagePurgerCommand(long companyId, 
			MessagePurgerSchedulerService messagePurgerSchedulerService, MessagePurgerPolicy policy)
	{
		this.companyId = companyId;
		this.policy = policy;
		this.messagePurgerSchedulerService = messagePurgerSchedulerService;
	}

	@Override
	public void execute() throws CommandException
	{
		// The returned object replaces the field, so the status check and the scheduling below use
		// the stored values.
		policy = (MessagePurgerPolicy) messagePurgerDao.update(policy, (QflexUser) getUser());
		
		// When the status is anything but STARTED_STATUS, the method returns after the update, and
		// the scheduler is not called at all.
		if (!MessagePurgerPolicy.STARTED_STATUS.equals(policy.getStatus()))
			return;
		
		IntervalType intervalType = (IntervalType)
			TypeRecordFactory.getInstance().getType(policy.getInterval_type_id(), IntervalType.class);
		
		policy.setIntervalType(intervalType);
		// This is reached only for started policies, after the interval type is attached.
		messagePurgerSchedulerService.scheduleJob(companyId, policy);
	}
}
