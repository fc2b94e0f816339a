/*
 * Approves a pending unsynced configuration change by inserting a new synced change record, then
 * moving that object's unsynced attributes onto it and deleting the unsynced change rows. The new
 * record copies the object id and type from the parent synced change when one is found, otherwise
 * from the unsynced change itself, and takes the next version number after that source. The user
 * id is always taken from the unsynced change. execute fills the unsyncChange field, so
 * getUnsyncChange returns null until execute has run.
 */
package com.valrino.cflex.business.commands.attributes;

import com.valrino.cflex.business.daos.ConfigAttributeDAO;
import com.valrino.cflex.business.daos.ConfigObjectChangeDAO;
import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.ConfigAttribute;
import com.valrino.qflex.data.ConfigObjectChange;

import java.util.List;

import org.valrino.api.command.CommandException;

public class ApproveAttributesCommand extends QflexCommand
{
	private Long configObjectChangeId;
	/**
	 * Loaded at the start of execute and kept so callers can read which change was approved.
	 */
	private ConfigObjectChange unsyncChange;
	
	private ConfigAttributeDAO configAttributeDao = DaoFactory.getConfigAttributeDao();
	private ConfigObjectChangeDAO configObjectChangeDao = DaoFactory.getConfigObjectChangeDao();
	
	public ApproveAttributesCommand(Long configObjectChangeId)
	{
		this.configObjectChangeId = configObjectChangeId;
	}
	
	public void execute() throws CommandException
	{
		unsyncChange = configObjectChangeDao.findByPK(configObjectChangeId);
		// A null result means the object has no earlier synced change, so the else branch versions
		// the new change from the unsynced change instead.
		ConfigObjectChange syncChange = configObjectChangeDao.findParentConfigChange(unsyncChange);
		ConfigObjectChange newChange = new ConfigObjectChange();
		if(syncChange != null)
		{
			newChange.setConfig_object_id(syncChange.getConfig_object_id());
			newChange.setConfig_object_type_id(syncChange.getConfig_object_type_id());
			setNextSyncVersionNumber(newChange, syncChange.getRelease_num(), syncChange.getRevision_num());
		}
		else
		{
			newChange.setConfig_object_id(unsyncChange.getConfig_object_id());
			newChange.setConfig_object_type_id(unsyncChange.getConfig_object_type_id());
			setNextSyncVersionNumber(newChange, unsyncChange.getRelease_num(), unsyncChange.getRevision_num());
		}
		newChange.setUser_id(unsyncChange.getUser_id());
		newChange.setChanged_tm(System.currentTimeMillis());
		// newChange's id is read below only after this insert, so the attributes receive whatever
		// id the insert leaves on newChange.
		configObjectChangeDao.insert(newChange, (QflexUser)getUser());
		
		// mark the config attributes with the new change id
		List<ConfigAttribute> unsyncAttributes = configAttributeDao.findCascadingUnsyncConfigAttributesForObject(unsyncChange);
		if(unsyncAttributes != null)
		{
			for(ConfigAttribute unsyncAttr : unsyncAttributes)
			{
				unsyncAttr.setConfig_object_change_id(newChange.getConfig_object_change_id());
			}
		}
		// Writes the re-pointed attributes in batches of 1000.
		configAttributeDao.updateBatch(ConfigAttribute.class, unsyncAttributes, 1000);
		
		// delete unsynced change object
		configObjectChangeDao.deleteUnsyncConfigObjectChanges(unsyncChange.getConfig_object_type_id(), unsyncChange.getConfig_object_id(), unsyncChange.getSub_revision_num());
	}
	
	/**
	 * Revision 999 still increments (3, 999 gives 3.1000); only a revision above 999 rolls over,
	 * so (3, 1000) gives release 4, revision 1, and (3, 7) gives 3.8. The sub-revision is always
	 * reset to 0, the status set to synced, and change_nm built as "release.revision", such as
	 * "4.1".
	 */
	public static void setNextSyncVersionNumber(ConfigObjectChange coc, int releaseNum, int revisionNum)
	{		
		// reassign version number
		if(revisionNum > 999)
		{
			releaseNum++;
			revisionNum = 1;
		}
		else 
		{
			revisionNum++;
		}
		
		coc.setRelease_num(releaseNum);
		coc.setRevision_num(revisionNum);
		coc.setSub_revision_num(0);
		coc.setStatus(ConfigObjectChange.SYNC_STATUS);
		coc.setChange_nm(coc.getRelease_num() + "." + coc.getRevision_num()); // store the version as a string
	}

	public ConfigObjectChange getUnsyncChange() {
		return unsyncChange;
	}
}
