/*
 * Fills a ViewAttributesTO that compares a config object's newest in-sync configuration with the
 * one before it. Starting from the change id in the transfer object, execute jumps to the latest
 * change for the same object. That change's sync attributes become the current set. The previous
 * set keeps only entries from the preceding change that are not also in the current set. A
 * subclass supplies the ChangeableObject, whose queue manager decides which company's other queue
 * managers are listed; all results are written into the caller's transfer object.
 */
package com.valrino.cflex.business.commands.attributes;

import com.valrino.cflex.business.commands.attributes.transferobjects.ViewAttributesTO;
import com.valrino.cflex.business.daos.ConfigAttributeDAO;
import com.valrino.cflex.business.daos.ConfigObjectChangeDAO;
import com.valrino.cflex.types.ChangeableAttribute;
import com.valrino.cflex.types.ChangeableAttributeHashSet;
import com.valrino.cflex.types.ChangeableObject;
import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.data.ConfigAttribute;
import com.valrino.qflex.data.ConfigObjectChange;
import com.valrino.qflex.data.Qmanager;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.valrino.api.command.CommandException;

public abstract class AbstractViewAttributesCommand		extends	QflexCommand
{
	protected	ViewAttributesTO				to;
	private		QmanagerDAO				qmanagerDao			= 		DaoFactory.getQmanagerDao();
	private		ConfigAttributeDAO			configAttributeDao 	= 		DaoFactory.getConfigAttributeDao();
	private		ConfigObjectChangeDAO		configObjectChangeDao	= 		DaoFactory.getConfigObjectChangeDao();

	AbstractViewAttributesCommand(ViewAttributesTO to)
	{
		this.to = to;
	}

	public	void execute() throws CommandException
	{
		//get the current revision of the configuration for this object type.
		ConfigObjectChange	change								=   configObjectChangeDao.findByPK(to.getConfig_object_change_id());
		// The looked-up change only supplies the object's type and id; it is then replaced by the
		// latest change, so the view shows the newest revision even when an older change id was
		// requested.
		change												=   configObjectChangeDao.findLatestConfigObjectChange(change.getConfig_object_type_id(),change.getConfig_object_id());

		List<ConfigAttribute>			currentConfigAttrs	=   configAttributeDao.findSyncConfigAttributesForObject(change);
		// Both revisions are wrapped in ChangeableAttributeHashSet so that removeAll below can
		// match entries between them.
		Set<ChangeableAttribute>		currentConfigSet	=   new ChangeableAttributeHashSet(currentConfigAttrs);
		
		// get the configuration associated with the previous sub revision number for this object type.
		ConfigObjectChange				prevChange			=   configObjectChangeDao.findPreviousConfigChange(change);
		// An immutable empty set; it is replaced, never modified, when a previous change exists.
		Set<ChangeableAttribute>		previousConfigSet	=   Collections.emptySet();

		if (prevChange != null) // without a previous change the previous config stays empty
		{
			List<ConfigAttribute>		prevConfigAttrs		=   configAttributeDao.findSyncConfigAttributesForObject(prevChange);
			previousConfigSet							=   new ChangeableAttributeHashSet(prevConfigAttrs);
			// Entries equal to one in the current set are dropped, leaving only what the previous
			// revision had that the current one lacks.
			previousConfigSet.removeAll(currentConfigSet);
		}
		
		ChangeableObject				changeableObject	=	getChangeableObject(change);
		Qmanager						sourceQmanager		=	changeableObject.getQmanager();

		// The source queue manager is excluded by id, so the list holds only the other queue
		// managers of the same company; toList() makes it unmodifiable.
		List<Qmanager>					qmanagers			=	qmanagerDao.findQmanagersByCompany(sourceQmanager.getCompany_id()).stream().filter(qm -> !qm.getQmanager_id().equals(sourceQmanager.getQmanager_id())).toList();
		
		
		// The stored change is the latest one, which need not be the change whose id was
		// requested.
		to.setConfigObjectChange(change);
		to.setCurrentConfigAttributes(currentConfigSet);
		to.setPreviousConfigAttributes(previousConfigSet);
		to.setChangeableObject(changeableObject);
		to.setQmanagers(qmanagers);
	}
	
	public	abstract	ChangeableObject getChangeableObject(ConfigObjectChange change) throws CommandException;
	
	/**
	 * @return the to
	 */
	public ViewAttributesTO getTo()
	{
		return to;
	}
	
}
