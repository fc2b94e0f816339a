/*
 * Removes one message purger policy: its database row goes through the DAO, and its scheduled job
 * is removed through the scheduler, keyed by company id and policy id.
 */
package com.valrino.qflex.business.commands.queues.purgers;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.MessagePurgerDAO;
import com.valrino.qflex.data.MessagePurgerPolicy;
import com.valrino.qflex.scheduling.MessagePurgerSchedulerService;

import org.valrino.api.command.CommandException;

public class DeleteMessagePurgerCommand extends QflexCommand
{
	private MessagePurgerDAO messagePurgerDao = DaoFactory.getMessagePurgerDao();
	
	private MessagePurgerPolicy policy;
	private MessagePurgerSchedulerService messagePurgerSchedulerService;
	/**
	 * Used only to address the policy's job in the scheduler.
	 */
	private long companyId;
	
	public DeleteMessagePurgerCommand(long companyId, 
			MessagePurgerSchedulerService messagePurgerSchedulerService, MessagePurgerPolicy policy)
	{
		this.policy = policy;
		this.companyId = companyId;
		this.messagePurgerSchedulerService = messagePurgerSchedulerService;
	}

	@Override
	public void execute() throws CommandException
	{
		// The policy id is read from the in-memory object, so it is still available for removing
		// the job after the row is gone.
		messagePurgerDao.delete(policy);
		
		messagePurgerSchedulerService.deleteJob(companyId, policy.getMessage_purger_policy_id());
	}
}
