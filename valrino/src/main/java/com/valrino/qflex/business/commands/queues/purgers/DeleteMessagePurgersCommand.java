/*
 * Deletes a batch of message purger policies by id. It loads the matching rows in one query, then
 * runs a separate DeleteMessagePurgerCommand for each, as the current user, so each row and its
 * scheduled job are removed together.
 */
package com.valrino.qflex.business.commands.queues.purgers;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.MessagePurgerDAO;
import com.valrino.qflex.data.MessagePurgerPolicy;
import com.valrino.qflex.scheduling.MessagePurgerSchedulerService;

import java.util.List;

import org.valrino.api.command.CommandException;

public class DeleteMessagePurgersCommand extends QflexCommand
{
	private MessagePurgerDAO messagePurgerDao = DaoFactory.getMessagePurgerDao();
	
	private Long[] messagePurgerPolicyIds;
	private long companyId;
	private MessagePurgerSchedulerService messagePurgerSchedulerService;
	
	public DeleteMessagePurgersCommand(long companyId, 
			MessagePurgerSchedulerService messagePurgerSchedulerService, Long[] messagePurgerPolicyIds)
	{
		this.messagePurgerPolicyIds = messagePurgerPolicyIds;
		this.companyId = companyId;
		this.messagePurgerSchedulerService = messagePurgerSchedulerService;
	}
	
	@Override
	public void execute() throws CommandException
	{
		// A null or empty id array makes the command a no-op, with no query.
		if (messagePurgerPolicyIds != null && messagePurgerPolicyIds.length > 0)
		{
			// Ids with no matching row simply produce no entry, so they are skipped silently.
			List<MessagePurgerPolicy> messagePurgerPolicies = messagePurgerDao.findAllIn(
					"message_purger_policy_id", messagePurgerPolicyIds, null, false);
		
			for (MessagePurgerPolicy mpp : messagePurgerPolicies)
			{
				DeleteMessagePurgerCommand dmpCmd = new DeleteMessagePurgerCommand(
						companyId, messagePurgerSchedulerService, mpp);
				dmpCmd.setUser(getUser());
				// A CommandException from one delete is not caught here; it ends the loop and
				// leaves the remaining policies untouched.
				dmpCmd.run();
			}
		}
	}
}
