/*
 * Overrides the parent's view to show one change against its parent in-sync change. The attributes
 * recorded for the requested change itself become the previous set, each first given its
 * ConfigAttributeType from TypeRecordFactory. The sync attributes of the parent change become the
 * current set. Unlike the parent, it keeps the requested change instead of the latest one, does
 * not remove overlaps between the two sets and does not set the queue manager list.
 */
package com.valrino.cflex.business.commands.attributes;

import com.valrino.cflex.business.commands.attributes.transferobjects.ViewAttributesTO;
import com.valrino.cflex.business.daos.ConfigAttributeDAO;
import com.valrino.cflex.business.daos.ConfigObjectChangeDAO;
import com.valrino.cflex.types.ChangeableAttribute;
import com.valrino.cflex.types.ChangeableAttributeHashSet;
import com.valrino.cflex.types.ChangeableObject;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.types.TypeRecordFactory;
import com.valrino.qflex.data.ConfigAttribute;
import com.valrino.qflex.data.ConfigAttributeType;
import com.valrino.qflex.data.ConfigObjectChange;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.valrino.api.command.CommandException;

public abstract class AbstractViewUnsyncAttributesCommand		extends	AbstractViewAttributesCommand
{
	/**
	 * Separate DAO instances, because the parent's DAO fields are private and cannot be reached
	 * here.
	 */
	private		ConfigAttributeDAO		configAttributeDao	=	DaoFactory.getConfigAttributeDao();
	private		ConfigObjectChangeDAO	configObjectChangeDao	=	DaoFactory.getConfigObjectChangeDao();

	AbstractViewUnsyncAttributesCommand(ViewAttributesTO to)
	{
		super(to);
	}
	
	@Override
	public	void execute() throws CommandException
	{
		//get the previous revision of the configuration for this object type.
		ConfigObjectChange	change					=	configObjectChangeDao.findByPK(to.getConfig_object_change_id());

		// Only the rows stored for this single change are read, not the object's full sync
		// configuration.
		List<ConfigAttribute>		previousConfigAttrs		=	configAttributeDao.findConfigAttributesForChange(change.getConfig_object_change_id());
			
		for (ConfigAttribute ca : previousConfigAttrs)
		{
			// Each attribute's type is attached, looked up by type id, before the set is built;
			// the parent's execute has no such step.
			ConfigAttributeType	cat		=	(ConfigAttributeType)TypeRecordFactory.getInstance().getType(ca.getConfig_attribute_type_id(),ConfigAttributeType.class);
			ca.setConfigAttributeType(cat);
		}
		Set<ChangeableAttribute>			previousConfigSet	=	new ChangeableAttributeHashSet(previousConfigAttrs);
		// An immutable empty set, replaced only when a parent change is found.
		Set<ChangeableAttribute>			currentConfigSet	=	Collections.emptySet();

		ConfigObjectChange			currentChange		=	configObjectChangeDao.findParentConfigChange(change);
		if (currentChange != null) // without a parent in-sync change the current config stays empty
    	{
        	List<ConfigAttribute>	currentConfigAttrs		=	configAttributeDao.findSyncConfigAttributesForObject(currentChange);
        	currentConfigSet						=	new ChangeableAttributeHashSet(currentConfigAttrs);
    	}

		// getChangeableObject receives the requested change itself.
		ChangeableObject			changeableObject	=	getChangeableObject(change);
		
		// There is no setQmanagers call here, so the transfer object keeps whatever queue manager
		// list it already held.
		to.setConfigObjectChange(change);
		to.setCurrentConfigAttributes(currentConfigSet);
		to.setPreviousConfigAttributes(previousConfigSet);
		to.setChangeableObject(changeableObject);
	}
}
