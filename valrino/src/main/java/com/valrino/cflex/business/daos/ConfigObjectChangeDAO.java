package com.valrino.cflex.business.daos;

import com.valrino.qflex.business.daos.AbstractOrmDao;
import com.valrino.qflex.data.ConfigObjectChange;
import com.valrino.qflex.util.DormUtil;

import java.util.List;

import org.valrino.api.command.CommandException;
import org.valrino.api.orm.RecordMetadata;
import org.valrino.api.orm.criteria.CriteriaQueryBuilder;
import org.valrino.api.orm.criteria.CriteriaQueryBuilderImpl;
import org.valrino.api.util.sql.criteria.Criteria;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.ObjectFactory;

/**
 * Spring can obtain this DAO through ObjectFactory, and getObject always hands back this same
 * instance rather than a new one.
 */
public class ConfigObjectChangeDAO extends AbstractOrmDao<ConfigObjectChange> implements ObjectFactory<ConfigObjectChangeDAO> {
	
	@Override
	public ConfigObjectChangeDAO getObject() throws BeansException {
		return this;
	}
	
	@Override
	protected Class<ConfigObjectChange> getTableClass() {
		return ConfigObjectChange.class;
	}
	
	/**
	 * Returns the latest config object change for the given attributes.
	 * 
	 * @param configObjectTypeId - config object type id
	 * @param configObjectId - config object id
	 * @return
	 * @throws CommandException
	 */
	public ConfigObjectChange findLatestConfigObjectChange(Long configObjectTypeId, Long configObjectId) throws CommandException {
		// The list is sorted oldest first, so the last element is the latest change. An empty
		// result gives null, not an exception.
		List<ConfigObjectChange> changes = findConfigObjectChanges(configObjectTypeId, configObjectId);
		if (!changes.isEmpty()) {
			return changes.get(changes.size() -1);
		}
		return null;
	}
	
	/**
	 * Returns a list representing each of the history of changes for the given attribute, the last
	 * item being the latest change.
	 * 
	 * @param configObjectTypeId - config object type id
	 * @param configObjectId - config object id
	 * @return
	 * @throws CommandException
	 */
	public List<ConfigObjectChange> findConfigObjectChanges(Long configObjectTypeId, Long configObjectId) throws CommandException {
		// Null release and revision mean no upper bound, so every synchronised change for the
		// object is returned.
		return findConfigObjectChanges(configObjectTypeId, configObjectId, null, null);
	}
	
	/**
	 * Returns a list representing each of the history of changes for the given attribute, the last
	 * item being the latest change.
	 * 
	 * @param configObjectTypeId - config object type id
	 * @param configObjectId - config object id
	 * @param releaseNum - release
	 * @return
	 * @throws CommandException
	 */
	public List<ConfigObjectChange> findConfigObjectChanges(Long configObjectTypeId, Long configObjectId, Integer releaseNum) throws CommandException {
		return findConfigObjectChanges(configObjectTypeId, configObjectId, releaseNum, null);
	}
	
	/**
	 * Returns a list representing each of the history of changes for the given attribute, the last
	 * item being the latest change.
	 * 
	 * @param configObjectTypeId - config object type id
	 * @param configObjectId - config object id
	 * @param releaseNum - release
	 * @param revisionNum - revision
	 * @return
	 * @throws CommandException
	 */
	public List<ConfigObjectChange> findConfigObjectChanges(Long configObjectTypeId, Long configObjectId, Integer releaseNum, Integer revisionNum) throws CommandException {
		RecordMetadata rmd = DormUtil.getRecordMetadata(ConfigObjectChange.class);
		CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
		queryBuilder.addCriteria(queryBuilder.getEqualityCriteria("config_object_type_id", configObjectTypeId));
		queryBuilder.addCriteria(queryBuilder.getEqualityCriteria("config_object_id", configObjectId));
		// Only rows whose status equals SYNC_STATUS are returned. Unsynchronised changes are read
		// through findUnsyncConfigObjectChanges instead.
		queryBuilder.addCriteria(queryBuilder.getEqualityCriteria("status", ConfigObjectChange.SYNC_STATUS));
		// The release and revision limits are applied separately, not as one combined position.
		// For example, with releaseNum 4 and revisionNum 2, a change at release 3 revision 5 is
		// left out because 5 > 2, even though release 3 comes before release 4.
		if (releaseNum != null) {
			queryBuilder.addCriteria(queryBuilder.getLessThanEqualsCriteria("release_num", releaseNum));
		}
		if (revisionNum != null) {
			queryBuilder.addCriteria(queryBuilder.getLessThanEqualsCriteria("revision_num", revisionNum));
		}
		// The callers depend on this order (release, then revision, then sub-revision) when they
		// treat the last element as the latest change. Removing or reordering these columns
		// changes which row they return.
		queryBuilder.addOrderByColumn("release_num").addOrderByColumn("revision_num").addOrderByColumn("sub_revision_num");
		return super.findRecords(queryBuilder);
	}
	
	/**
	 * Returns a list representing each of the history of unsynchronised changes for the given
	 * attribute, the last item being the latest change.
	 * 
	 * @param configObjectTypeId - config object type id
	 * @param configObjectId - config object id
	 * @return
	 * @throws CommandException
	 */
	public List<ConfigObjectChange> findUnsyncConfigObjectChanges(Long configObjectTypeId, Long configObjectId) throws CommandException {
		RecordMetadata rmd = DormUtil.getRecordMetadata(ConfigObjectChange.class);
		CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
		queryBuilder.addCriteria(queryBuilder.getEqualityCriteria("config_object_type_id", configObjectTypeId));
		queryBuilder.addCriteria(queryBuilder.getEqualityCriteria("config_object_id", configObjectId));
		queryBuilder.addCriteria(queryBuilder.getEqualityCriteria("status", ConfigObjectChange.UNSYNC_STATUS));
		// Unlike the synchronised query, this one has no release or revision limit: every
		// unsynchronised change for the object is returned, oldest first.
		queryBuilder.addOrderByColumn("release_num").addOrderByColumn("revision_num").addOrderByColumn("sub_revision_num");
		return super.findRecords(queryBuilder);
	}
	
	/**
	 * Returns a list representing each of the history of changes for the given attribute, the last
	 * item being the latest change.
	 * 
	 * @param configObjectTypeId - config object type id
	 * @param configObjectId - config object id
	 * @return
	 * @throws CommandException
	 */
	public List<ConfigObjectChange> findAllConfigObjectChanges(Long configObjectTypeId, Long configObjectId) throws CommandException {
		RecordMetadata rmd = DormUtil.getRecordMetadata(ConfigObjectChange.class);
		CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
		queryBuilder.addCriteria(queryBuilder.getEqualityCriteria("config_object_type_id", configObjectTypeId));
		queryBuilder.addCriteria(queryBuilder.getEqualityCriteria("config_object_id", configObjectId));
		// No status filter here, so synchronised and unsynchronised changes come back mixed
		// together in a single ordered list.
		queryBuilder.addOrderByColumn("release_num").addOrderByColumn("revision_num").addOrderByColumn("sub_revision_num");
		return super.findRecords(queryBuilder);
	}
	
	/**
	 * Returns a list representing each of the history of unsynchronised changes for the given
	 * attribute, the last item being the latest change.
	 * 
	 * @param configObjectTypeId - config object type id
	 * @param configObjectId - config object id
	 * @param subRevisionNum - sub revision num
	 * @return
	 * @throws CommandException
	 */
	public List<ConfigObjectChange> findUnsyncConfigObjectChanges(Long configObjectTypeId, Long configObjectId, Integer subRevisionNum) throws CommandException {
		RecordMetadata rmd = DormUtil.getRecordMetadata(ConfigObjectChange.class);
		CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
		queryBuilder.addCriteria(queryBuilder.getEqualityCriteria("config_object_type_id", configObjectTypeId));
		queryBuilder.addCriteria(queryBuilder.getEqualityCriteria("config_object_id", configObjectId));
		// Only the sub-revision is bounded. Release and revision are not filtered, so the bound
		// applies across all of them.
		queryBuilder.addCriteria(queryBuilder.getLessThanEqualsCriteria("sub_revision_num", subRevisionNum));
		queryBuilder.addCriteria(queryBuilder.getEqualityCriteria("status", ConfigObjectChange.UNSYNC_STATUS));
		queryBuilder.addOrderByColumn("release_num").addOrderByColumn("revision_num").addOrderByColumn("sub_revision_num");
		return super.findRecords(queryBuilder);
	}
	
	/**
	 * Deletes the unsynchronised config object changes for the given object type and object id
	 * up to the given sub-revision number.
	 * 
	 * @param configObjectTypeId - config object type id
	 * @param configObjectId - config object id
	 * @param subRevisionNum - max sub revision num to delete
	 * @throws CommandException
	 */
	public void deleteUnsyncConfigObjectChanges(Long configObjectTypeId, Long configObjectId, Integer subRevisionNum) throws CommandException {
		RecordMetadata rmd = DormUtil.getRecordMetadata(ConfigObjectChange.class);
		CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
		// deleteRecords takes a single Criteria, so the conditions are chained with
		// getIntersection, and a row is deleted only when all four hold. Only UNSYNC_STATUS rows
		// can be removed here.
		Criteria crit = queryBuilder.getEqualityCriteria("config_object_type_id", configObjectTypeId);
		crit = queryBuilder.getIntersection(crit, queryBuilder.getEqualityCriteria("config_object_id", configObjectId));
		crit = queryBuilder.getIntersection(crit, queryBuilder.getLessThanEqualsCriteria("sub_revision_num", subRevisionNum));
		crit = queryBuilder.getIntersection(crit, queryBuilder.getEqualityCriteria("status", ConfigObjectChange.UNSYNC_STATUS));
		super.deleteRecords(rmd, crit);
	}
	
	/**
	 * Returns the latest config object change for the given attribute in or before the given release.
	 * 
	 * @param configObjectTypeId - config object type id
	 * @param configObjectId - config object id
	 * @param releaseNum - max release to retrieve
	 * @return
	 * @throws CommandException
	 */
	public ConfigObjectChange findLatestConfigObjectChange(Long configObjectTypeId, Long configObjectId, Integer releaseNum) throws CommandException {
		// Returns the newest synchronised change with release <= releaseNum, with no revision
		// bound, or null if there is none.
		List<ConfigObjectChange> changes = findConfigObjectChanges(configObjectTypeId, configObjectId, releaseNum);
		if (!changes.isEmpty()) {
			return changes.get(changes.size() -1);
		}
		return null;
	}
	
	/**
	 * Returns the first synchronised config object change for the given attribute in the
	 * given release and revision.
	 * 
	 * @param configObjectTypeId - config object type id
	 * @param configObjectId - config object id
	 * @param releaseNum - release to retrieve
	 * @param revisionNum - revision to retrieve
	 * @return
	 * @throws CommandException
	 */
	public ConfigObjectChange findLatestConfigObjectChange(Long configObjectTypeId, Long configObjectId, Integer releaseNum, Integer revisionNum) throws CommandException {
		// This overload matches release and revision exactly rather than as upper bounds. It
		// returns the first match, meaning the lowest sub-revision, not the last.
		RecordMetadata rmd = DormUtil.getRecordMetadata(ConfigObjectChange.class);
		CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
		queryBuilder.addCriteria(queryBuilder.getEqualityCriteria("config_object_type_id", configObjectTypeId));
		queryBuilder.addCriteria(queryBuilder.getEqualityCriteria("config_object_id", configObjectId));
		queryBuilder.addCriteria(queryBuilder.getEqualityCriteria("release_num", releaseNum));
		queryBuilder.addCriteria(queryBuilder.getEqualityCriteria("revision_num", revisionNum));
		queryBuilder.addCriteria(queryBuilder.getEqualityCriteria("status", ConfigObjectChange.SYNC_STATUS));
		// Release and revision are already fixed by equality, so only sub_revision_num decides
		// which row findFirstRecord returns.
		queryBuilder.addOrderByColumn("release_num");
		queryBuilder.addOrderByColumn("revision_num");
		queryBuilder.addOrderByColumn("sub_revision_num");
		return (ConfigObjectChange) super.findFirstRecord(queryBuilder);
	}
	
	/**
	 * Returns the latest unsynchronised config object change for the given object type and object id.
	 * 
	 * @param configObjectTypeId - config object type id
	 * @param configObjectId - config object id
	 * @return config object
	 * @throws CommandException
	 */
	public ConfigObjectChange findLatestUnsyncConfigObjectChange(Long configObjectTypeId, Long configObjectId) throws CommandException {
		List<ConfigObjectChange> changes = findUnsyncConfigObjectChanges(configObjectTypeId, configObjectId);
		// The list is checked for null as well as for being empty. Either case returns null.
		if (changes != null && !changes.isEmpty()) {
			return changes.get(changes.size() -1);
		}
		return null;
	}
	
	/**
	 * Returns the synchronised config object change that preceded the given change.
	 * 
	 * @param change - config change
	 * @return previous config change
	 * @throws CommandException
	 */
	public ConfigObjectChange findPreviousConfigChange(ConfigObjectChange change) throws CommandException {
		int releaseNum = change.getRelease_num();
		int revisionNum = change.getRevision_num();
		
		ConfigObjectChange previousChange = null;
		// Revisions after the first look only at the exact previous revision in the same release.
		// For example, release 2 revision 3 looks up release 2 revision 2, and if no synchronised
		// change sits there, the result is null without searching further back.
		if (revisionNum > 1) {
			revisionNum--;
			previousChange = findLatestConfigObjectChange(change.getConfig_object_type_id(), change.getConfig_object_id(), releaseNum, revisionNum);
		} else if (releaseNum > 1) {
			releaseNum--;
			previousChange = findLatestConfigObjectChange(change.getConfig_object_type_id(), change.getConfig_object_id(), releaseNum);
		}
		return previousChange;
	}
	
	/**
	 * Returns the config change that is the parent of the given change. That is, the
	 * synchronised change with the same release/revision number.
	 * 
	 * @param change - config change
	 * @return parent config
	 * @throws CommandException
	 */
	public ConfigObjectChange findParentConfigChange(ConfigObjectChange change) throws CommandException {
		// The exact-match overload is used here, so the parent is the lowest sub-revision
		// synchronised change at the same release and revision as the given change.
		return findLatestConfigObjectChange(change.getConfig_object_type_id(), change.getConfig_object_id(), change.getRelease_num(), change.getRevision_num());
	}
	
	/**
	 * Deletes all config object changes for the given object type and object id.
	 * 
	 * @param configObjectTypeId - config object type id
	 * @param configObjectId - config object id
	 * @throws CommandException
	 */
	public void deleteAllConfigObjectChanges(Long configObjectTypeId, Long configObjectId) throws CommandException {
		RecordMetadata rmd = DormUtil.getRecordMetadata(ConfigObjectChange.class);
		CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
		Criteria crit1 = queryBuilder.getEqualityCriteria("config_object_type_id", configObjectTypeId);
		Criteria crit2 = queryBuilder.getEqualityCriteria("config_object_id", configObjectId);
		// There is no status condition, so synchronised and unsynchronised changes are both
		// deleted.
		super.deleteRecords(rmd,  queryBuilder.getIntersection(crit1, crit2));
	}
	
	/**
	 * Returns all synchronised config object changes for the given object type, object id, release and revision
	 * number. The release and revision numbers, if present, indicates the maximum release and revision numbers
	 * to retrieve.
	 * 
	 * @param configObjectTypeId - config object type id
	 * @param configObjectId - config object id
	 * @param releaseNum - maximum release num
	 * @param revisionNum - maximum revision num
	 * @return config object changes
	 * @throws CommandException
	 */
	public List<ConfigObjectChange> findHistoryConfigObjectChanges(Long configObjectTypeId, Long configObjectId, Integer releaseNum, Integer revisionNum) throws CommandException {
		RecordMetadata rmd = DormUtil.getRecordMetadata(ConfigObjectChange.class);
		CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
		queryBuilder.addCriteria(queryBuilder.getEqualityCriteria("config_object_type_id", configObjectTypeId));
		queryBuilder.addCriteria(queryBuilder.getEqualityCriteria("config_object_id", configObjectId));
		if (releaseNum != null) {
			queryBuilder.addCriteria(queryBuilder.getLessThanEqualsCriteria("release_num", releaseNum));
		}
		if (revisionNum != null) {
			queryBuilder.addCriteria(queryBuilder.getLessThanEqualsCriteria("revision_num", revisionNum));
		}
		// This keeps every row whose status is greater than or equal to SYNC_STATUS, not only
		// SYNC_STATUS itself. So the result depends on how the status values are ordered. Unlike
		// the other criteria here, it is built with the record metadata passed in.
		queryBuilder.addCriteria(queryBuilder.getGreaterThanEqualsCriteria(rmd, "status", ConfigObjectChange.SYNC_STATUS));
		queryBuilder.addOrderByColumn("release_num").addOrderByColumn("revision_num").addOrderByColumn("sub_revision_num");
		return super.findRecords(queryBuilder);
	}
}
