/*
 * Loads a change by id and runs the reject command for its object type: the queue or channel
 * command, or for every other type the queue manager command. The chosen command runs with this
 * command's user and stays available from getRejectCommand after execute.
 */
package com.valrino.cflex.business.commands.attributes;

import com.valrino.cflex.business.daos.ConfigObjectChangeDAO;
import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.ConfigObjectChange;

import org.valrino.api.command.CommandException;

public class RejectAttributesCommandFactory extends QflexCommand
{
	private ConfigObjectChangeDAO configObjectChangeDao = DaoFactory.getConfigObjectChangeDao();
	
	private Long configObjectChangeId;
	private AbstractRejectAttributesCommand rejectCommand;
	
	public RejectAttributesCommandFactory(Long configObjectChangeId)
	{
		this.configObjectChangeId = configObjectChangeId;
	}
	
	public void execute() throws CommandException
	{
		ConfigObjectChange change = configObjectChangeDao.findByPK(configObjectChangeId);
		// A null type reaches the final else, because equals is called on the constants.
		Long objectType = change.getConfig_object_type_id();
		if(ConfigObjectChange.QUEUE_CONFIGURATION.equals(objectType))
		{
			rejectCommand = new RejectQueueAttributesCommand(change);
		}
		else if(ConfigObjectChange.CHANNEL_CONFIGURATION.equals(objectType))
		{
			rejectCommand = new RejectChannelAttributesCommand(change);
		}
		else
		{
			rejectCommand = new RejectQmanagerAttributesCommand(change);
		}
		// The user is set before run so the sub-command acts as the same user.
		rejectCommand.setUser(this.getUser());
		rejectCommand.run();
	}

	public AbstractRejectAttributesCommand getRejectCommand() {
		return rejectCommand;
	}
}
