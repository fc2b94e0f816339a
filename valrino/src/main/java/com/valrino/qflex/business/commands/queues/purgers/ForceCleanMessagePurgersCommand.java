/*
 * Runs an immediate purge for each selected policy id, outside its schedule. Each policy's purge
 * runs as its own QflexMessagePurgeCommand under the dedicated purger user.
 */
package com.valrino.qflex.business.commands.queues.purgers;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.MessagePurgerDAO;
import com.valrino.qflex.data.MessagePurgerPolicy;
import com.valrino.qflex.util.QflexLoggerFactory;

import java.util.List;

import org.valrino.api.command.CommandException;

public class ForceCleanMessagePurgersCommand extends QflexCommand
{
	/**
	 * Only the DAO is needed, because no scheduler job is touched; existing schedules stay as they
	 * are.
	 */
	private MessagePurgerDAO messagePurgerDao = DaoFactory.getMessagePurgerDao();
	
	private Long[] messagePurgerPolicyIds;
	
	public ForceCleanMessagePurgersCommand(Long[] messagePurgerPolicyIds)
	{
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
				QflexMessagePurgeCommand cmd = new QflexMessagePurgeCommand(mpp.getMessage_purger_policy_id());
				// The purge runs as the purger user, not as the caller.
				cmd.setUser(QflexUser.QFLEX_PURGER_USER);
				try
				{
					cmd.run();
				}
				catch (CommandException e)
				{
					//log the failure and go on with the next policy
					QflexLoggerFactory.COLLECTION_LOGGER.error(e.getMessage(), e);
				}
			}
		}
	}
}
