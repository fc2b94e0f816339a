/*
 * Chooses and runs the MQ deploy command that matches a synced change's object type. One
 * constructor takes the already loaded change and queue manager; the other takes ids, which
 * execute resolves through the DAOs. Queue and channel types get their own commands, and every
 * other type, null included, gets the queue manager command. The chosen command runs with this
 * command's user and is kept so getDeployCommand can return it after execute.
 */
package com.valrino.cflex.business.commands.attributes;

import com.valrino.cflex.business.daos.ConfigObjectChangeDAO;
import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.data.ConfigObjectChange;
import com.valrino.qflex.data.Qmanager;

import org.valrino.api.command.CommandException;

public class DeployAttributesCommandFactory extends QflexCommand
{
	private QmanagerDAO qmanagerDao = DaoFactory.getQmanagerDao();
	private ConfigObjectChangeDAO configObjectChangeDao = DaoFactory.getConfigObjectChangeDao();
	
	private Long configObjectChangeId;
	private Long qmanagerId;
	
	/**
	 * Null when the id constructor was used, until execute loads them.
	 */
	private ConfigObjectChange syncChange;
	private Qmanager targetQmanager;
	private AbstractDeployAttributesCommand deployCommand;
	
	public DeployAttributesCommandFactory(Qmanager targetQmanager, ConfigObjectChange syncChange)
	{
		this.targetQmanager = targetQmanager;
		this.syncChange = syncChange;
	}
	
	public DeployAttributesCommandFactory(Long qmanagerId, Long configObjectChangeId)
	{
		this.qmanagerId = qmanagerId;
		this.configObjectChangeId = configObjectChangeId;
	}
	
	public void execute() throws CommandException
	{
		// The DAO lookup runs only when the object constructor did not supply the value.
		if(syncChange == null)
			syncChange = configObjectChangeDao.findByPK(configObjectChangeId);
		if(targetQmanager == null)
			targetQmanager = qmanagerDao.findByPK(qmanagerId);
		
		Long objectType = syncChange.getConfig_object_type_id();
		// equals is called on the constant, so a null type falls through to the queue manager
		// branch.
		if(ConfigObjectChange.QUEUE_CONFIGURATION.equals(objectType))
		{
			deployCommand = new DeployQueueAttributesCommand(syncChange, targetQmanager);
		}
		else if(ConfigObjectChange.CHANNEL_CONFIGURATION.equals(objectType))
		{
			deployCommand = new DeployChannelAttributesCommand(syncChange, targetQmanager);
		}
		else
		{
			deployCommand = new DeployQmanagerAttributesCommand(syncChange, targetQmanager);
		}
		// The user must be set before run so the sub-command acts as the same user.
		deployCommand.setUser(this.getUser());
		deployCommand.run();
	}

	public AbstractDeployAttributesCommand getDeployCommand() {
		return deployCommand;
	}
}
