package com.valrino.cflex.business.commands.attributes;

import com.valrino.cflex.business.daos.ConfigAttributeDAO;
import com.valrino.cflex.business.daos.ConfigObjectChangeDAO;
import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.types.TypeRecordFactory;
import com.valrino.qflex.data.ConfigAttribute;
import com.valrino.qflex.data.ConfigAttributeType;
import com.valrino.qflex.data.ConfigObjectChange;
import com.valrino.qflex.util.DormUtil;

import java.util.Collections;
import java.util.List;

import org.valrino.api.command.CommandException;

/**
 * Base for rejecting an unsynced change. It removes that change and every later unsynced change of
 * the same object. It then restores the MQ object to its last in-sync state, or removes its MQ
 * configuration when none exists.
 */
public abstract class AbstractRejectAttributesCommand        extends        QflexCommand
{
	protected	ConfigObjectChange		unsyncChange;
	private		ConfigAttributeDAO		configAttributeDao			=		DaoFactory.getConfigAttributeDao();
	private		ConfigObjectChangeDAO	configObjectChangeDao		=		DaoFactory.getConfigObjectChangeDao();

	AbstractRejectAttributesCommand(ConfigObjectChange change)
	{
		this.unsyncChange = change;
	}
	
	public	void execute() throws CommandException
	{
		//find the parent in-sync change, if any, for this change.
		ConfigObjectChange		syncChange		=		configObjectChangeDao.findParentConfigChange(unsyncChange);
		
		// The branch depends only on whether a parent in-sync change exists. Without one, nothing
		// can be restored.
		if (syncChange != null)
		{
			// 1. for the rejected change, find the in-sync attributes for the parent in-sync change so that they can be restored on the MQ object.
			List<ConfigAttribute>		syncAttributes				=		configAttributeDao.findSyncConfigAttributesForObject(syncChange);
			// The inner loop stops at the first type match. After the reverse, the sync attribute
			// that came last from the DAO wins when two share a type.
			Collections.reverse(syncAttributes);
	
			// 2. find all of the config attribute rows for changes following the selected change, including the change being rejected.
			//    with these rows, we will set the attribute values to the in-sync value if there is one, otherwise null.
			List<ConfigAttribute>		unsyncAttributes			=		configAttributeDao.findCascadingUnsyncConfigAttributesForObject(unsyncChange);
			// Every cascading unsynced row is rewritten in memory, even rows of changes later than
			// the rejected one.
			for (ConfigAttribute unsyncAttr : unsyncAttributes)
			{
				boolean		foundExisting		=		false;
				for (ConfigAttribute syncAttr : syncAttributes)
				{
					if (unsyncAttr.getConfig_attribute_type_id().equals(syncAttr.getConfig_attribute_type_id()))
					{
						foundExisting		=		true;
						unsyncAttr.setAttribute_val(syncAttr.getAttribute_val());
						break;
					}
				}
				if (!foundExisting)
				{
					unsyncAttr.setAttribute_val(null); // no existing sync value, we set to null. (and sync the null)
				}
			}
			// 3. we delete the unsync attribute rows of those changes.
			//    the unsyncAttributes now carry the restored sync value for each type, or null where there is none.
			configAttributeDao.deleteBatch(DormUtil.getRecordMetadata(ConfigAttribute.class), unsyncAttributes);
			
			// 4. add the sync attributes whose type is required for a change, so they are pushed to the MQ object as well.
			for (ConfigAttribute ca : syncAttributes)
			{
				// After this loop, unsyncAttributes holds the restored rows plus the required sync
				// rows. The same type can therefore appear twice, once from each source.
				ConfigAttributeType	cat		=	(ConfigAttributeType)TypeRecordFactory.getInstance().getType(ca.getConfig_attribute_type_id(),ConfigAttributeType.class);
				if (cat.isRequiredForChange())
				{
					unsyncAttributes.add(ca);
				}
			}
	
			// 5. delete all change records for unsynced changes starting with the one we are rejecting
			configObjectChangeDao.deleteUnsyncConfigObjectChanges(unsyncChange.getConfig_object_type_id(),unsyncChange.getConfig_object_id(),unsyncChange.getSub_revision_num());
			
			// 6. push/delete the change for the new synced changes to the MQ object.
			updateMqConfiguration(unsyncAttributes, syncAttributes);
		}
		else
		{	// first attribute change, we delete all attributes for the object.
			// 1. find all the attributes that are being rejected
			List<ConfigAttribute>		unsyncAttributes			=		configAttributeDao.findCascadingUnsyncConfigAttributesForObject(unsyncChange);
			// 2. delete all attributes for this object that are unsynced.
			configAttributeDao.deleteBatch(DormUtil.getRecordMetadata(ConfigAttribute.class), unsyncAttributes);
			// 3. delete all change records for unsynced changes starting with the one we are rejecting
			configObjectChangeDao.deleteUnsyncConfigObjectChanges(unsyncChange.getConfig_object_type_id(),unsyncChange.getConfig_object_id(),unsyncChange.getSub_revision_num());
			// 4. delete MQ configuration for this object.
			removeMqConfiguration();
		}
	}
	
	/**
	 * unsyncAttributes holds the restored rows plus the required-for-change sync rows.
	 * syncAttributes holds the parent's in-sync rows in reversed order.
	 */
	public	abstract	void updateMqConfiguration(List<ConfigAttribute> unsyncAttributes, List<ConfigAttribute> syncAttributes) throws CommandException;
	/**
	 * Called only when no parent in-sync change exists, after its attribute rows and change
	 * records have been deleted.
	 */
	public	abstract	void removeMqConfiguration() throws CommandException;

	/**
	 * @return the unsyncChange
	 */
	public ConfigObjectChange getUnsyncChange()
	{
		return unsyncChange;
	}
	
}
