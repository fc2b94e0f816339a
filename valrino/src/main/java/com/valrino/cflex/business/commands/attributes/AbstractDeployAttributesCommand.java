/*
 * Base for commands that apply a config object's in-sync attributes to a target queue manager.
 * execute loads those attributes for the stored change through ConfigAttributeDAO. It then hands
 * the list to updateMqConfiguration, which each subclass implements.
 */
package com.valrino.cflex.business.commands.attributes;

import com.valrino.cflex.business.daos.ConfigAttributeDAO;
import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.ConfigAttribute;
import com.valrino.qflex.data.ConfigObjectChange;
import com.valrino.qflex.data.Qmanager;

import java.util.List;

import org.valrino.api.command.CommandException;

public abstract class AbstractDeployAttributesCommand        extends        QflexCommand
{
	protected   ConfigObjectChange			syncChange;
	protected	Qmanager				targetQmanager;
	private	ConfigAttributeDAO		configAttributeDao		=		DaoFactory.getConfigAttributeDao();

	/**
	 * Package-private, so only subclasses in this package call it; both values are stored without
	 * checks.
	 */
	AbstractDeployAttributesCommand(ConfigObjectChange syncChange, Qmanager targetQmanager)
	{
		this.syncChange			=		syncChange;
		this.targetQmanager		=		targetQmanager;
	}
	
	public	void execute() throws CommandException
	{
		// The attributes are looked up from the stored change, not from the target queue manager.
		List<ConfigAttribute>	syncAttributes		=		configAttributeDao.findSyncConfigAttributesForObject(syncChange);
		updateMqConfiguration(syncAttributes);
	}
	
	public	abstract	void updateMqConfiguration(List<ConfigAttribute> syncAttributes) throws CommandException;

	/**
	 * @return the syncChange
	 */
	public ConfigObjectChange getSyncChange()
	{
		return syncChange;
	}

	/**
	 * @return the targetQmanager
	 */
	public Qmanager getTargetQmanager()
	{
		return targetQmanager;
	}

}
