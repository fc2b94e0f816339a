/*
 * Deletes three kinds of records belonging to one config object, identified by its type id and
 * object id. Attributes are deleted first, then deployment policies, then change records. Each
 * deletion uses a DAO obtained from DaoFactory when the command is constructed.
 */
package com.valrino.cflex.business.commands;

import com.valrino.cflex.business.daos.ConfigAttributeDAO;
import com.valrino.cflex.business.daos.ConfigDeployPolicyDAO;
import com.valrino.cflex.business.daos.ConfigObjectChangeDAO;
import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.DaoFactory;

import org.valrino.api.command.CommandException;

public class DeleteCflexObjects extends QflexCommand
{
	/**
	 * Both keys are passed unchanged to all three DAO calls, so they must identify the same object
	 * in each table.
	 */
	private Long							 configObjectTypeId	=	null;
	private Long							 configObjectId		=	null;
	private	ConfigAttributeDAO				 configAttributeDao	=	DaoFactory.getConfigAttributeDao();
	private	ConfigDeployPolicyDAO			 configDeployPolicyDao	=	DaoFactory.getConfigDeployPolicyDao();
	private	ConfigObjectChangeDAO			 configObjectChangeDao	=	DaoFactory.getConfigObjectChangeDao();
	
	public DeleteCflexObjects(Long configObjectTypeId, Long configObjectId)
    {
	    super();
	    this.configObjectTypeId = configObjectTypeId;
	    this.configObjectId		= configObjectId;
    }

	@Override
    public void execute() throws CommandException
	{
		// Attributes, deployment policies and change records are removed in this fixed order, each
		// by its own DAO call.
		configAttributeDao.deleteConfigAttributes(configObjectTypeId,configObjectId);
		configDeployPolicyDao.deleteConfigDeploymentPolicies(configObjectTypeId,configObjectId);
		configObjectChangeDao.deleteAllConfigObjectChanges(configObjectTypeId,configObjectId);
	}

}
