/*
 * Reads and deletes ConfigAttribute records by joining each one to its ConfigObjectChange row
 * through config_object_change_id. The query then filters on that change's object type and id, its
 * status, and its release, revision and sub-revision numbers. The two finders that filter on
 * changes sort by those version numbers and then attach to each record its ConfigAttributeType
 * from the TypeRecordFactory singleton. The SYNC and SYNC/UNSYNC finders hand their arguments to
 * findConfigAttributesForObject. The type getters build no query; they take the factory's
 * ConfigAttributeType list and remove entries whose object type id differs, and the DAO also acts
 * as its own Spring ObjectFactory.
 */
package com.valrino.cflex.business.daos;

import com.valrino.qflex.business.daos.AbstractOrmDao;
import com.valrino.qflex.business.types.TypeRecordFactory;
import com.valrino.qflex.data.ConfigAttribute;
import com.valrino.qflex.data.ConfigAttributeType;
import com.valrino.qflex.data.ConfigObjectChange;
import com.valrino.qflex.util.DormUtil;

import java.util.Iterator;
import java.util.List;

import org.valrino.api.command.CommandException;
import org.valrino.api.orm.RecordMetadata;
import org.valrino.api.orm.criteria.CriteriaQueryBuilder;
import org.valrino.api.orm.criteria.CriteriaQueryBuilderImpl;
import org.valrino.api.util.sql.criteria.Criteria;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.ObjectFactory;

/**
 * Defines the basic functional for storing and retrieving Config Attributes
 */
public class ConfigAttributeDAO extends AbstractOrmDao<ConfigAttribute> implements ObjectFactory<ConfigAttributeDAO>
{

    /**
     * This class is a broker and the defult object factory
     * for itself.
     * @return this
     * @throws BeansException
     */
    public ConfigAttributeDAO getObject() throws BeansException
    {
        // Every call yields this same instance; no new DAO is built per lookup.
        return this; 
    }

    /**
     * Supplies the record class to the inherited AbstractOrmDao code.
     */
    @Override
    protected Class<ConfigAttribute> getTableClass()
    {
        return ConfigAttribute.class;
    }

    /**
     * Find all ConfigAttributes pertaining to logic items of UNSYN status and cascaded from the given
     * change.
     * @param unsyncChange
     * @return
     * @throws CommandException
     */
    public List<ConfigAttribute> findCascadingUnsyncConfigAttributesForObject(ConfigObjectChange unsyncChange) throws CommandException
    {
        // Only UNSYNC changes qualify; the one-element array feeds the IN criterion below.
        Integer[] statuses = {ConfigObjectChange.UNSYNC_STATUS};
        // rmd describes the attribute table the query selects from; rmd2 describes the change
        // table joined to it, and every filter below is placed on rmd2.
        RecordMetadata rmd =  DormUtil.getRecordMetadata(ConfigAttribute.class);
        RecordMetadata rmd2 = DormUtil.getRecordMetadata(ConfigObjectChange.class);
        CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
        // Joins each attribute to its change and keeps only changes of the same object type and
        // object id as unsyncChange.
        queryBuilder.addCriteria(queryBuilder.getJoinCriteria("config_object_change_id", rmd2, "config_object_change_id"))
            .addCriteria(queryBuilder.getEqualityCriteria(rmd2, "config_object_type_id", unsyncChange.getConfig_object_type_id()))
            .addCriteria(queryBuilder.getEqualityCriteria(rmd2, "config_object_id", unsyncChange.getConfig_object_id()))
            .addCriteria(queryBuilder.getInCriteria(rmd2, "status", statuses));

        // Unlike findConfigAttributesForObject, release and revision must equal the change's own
        // values, not merely be at most them, so only changes of that exact release and revision
        // match.
        queryBuilder.addCriteria(queryBuilder.getEqualityCriteria(rmd2, "release_num", unsyncChange.getRelease_num()))
            .addCriteria(queryBuilder.getEqualityCriteria(rmd2, "revision_num", unsyncChange.getRevision_num()));
        
        // Sub-revision is an upper bound: with sub-revision 3, changes at sub-revisions 1, 2 and 3
        // of that release and revision match. With a null sub-revision, no bound is added and
        // every sub-revision qualifies.
        if(unsyncChange.getSub_revision_num() != null)
        {
            queryBuilder.addCriteria(queryBuilder.getLessThanEqualsCriteria(rmd2, "sub_revision_num", unsyncChange.getSub_revision_num()));
        }
        
        // The sort key is release, then revision, then sub-revision of the joined change, so
        // attributes come back in change-version order rather than table order.
        queryBuilder.addOrderByColumn(rmd2, "release_num")
            .addOrderByColumn(rmd2, "revision_num")
            .addOrderByColumn(rmd2, "sub_revision_num");
        // findRecords fills only the attribute columns; the loop below is needed to set each
        // record's type object.
        List<ConfigAttribute> configAttributes = super.findRecords(queryBuilder);
        Iterator iter = configAttributes.iterator();
        while(iter.hasNext())
        {   
            ConfigAttribute ca = (ConfigAttribute)iter.next();
            // Looks up the type by the attribute's config_attribute_type_id and stores it on the
            // record, so callers receive the type together with the attribute.
            ConfigAttributeType cat = (ConfigAttributeType)TypeRecordFactory.getInstance().getType(ca.getConfig_attribute_type_id(), ConfigAttributeType.class);
            ca.setConfigAttributeType(cat);
        }

        return configAttributes;
    }

    /**
     * Find all ConfigAttributes pertaining to logic items that are either in SYNC or UNSYNC status for
     * a specified configuration object.
     * @param config_object_type_id
     * @param config_object_id
     * @return
     * @throws CommandException
     */
    public List<ConfigAttribute> findSyncUnsyncConfigAttributesForObject(Long config_object_type_id, Long config_object_id) throws CommandException
    {
        // Passes both SYNC and UNSYNC statuses and no version bounds, so attributes from every
        // release, revision and sub-revision of the object are returned.
        return findConfigAttributesForObject(config_object_type_id, config_object_id, new Integer[]{ConfigObjectChange.SYNC_STATUS,
            ConfigObjectChange.UNSYNC_STATUS}, null, null, null);
    }
    
    /**
     * Find all ConfigAttributes pertaining to logic items that are either in SYNC status for
     * a specified configuration object.
     * @param change
     * @return
     * @throws CommandException
     */
    public List<ConfigAttribute> findSyncConfigAttributesForObject(ConfigObjectChange change) throws CommandException
    {
        // The change's own release, revision and sub-revision become upper bounds, so SYNC
        // attributes from this change and from lower-numbered changes of the same object are
        // returned.
        return findConfigAttributesForObject(change.getConfig_object_type_id(), 
        change.getConfig_object_id(), 
        new Integer[]{ConfigObjectChange.SYNC_STATUS}, change.getRelease_num(), change.getRevision_num(),
        change.getSub_revision_num());
    }
    
    /**
     * Gathers all config attributes pertaining to a config object change.
     * @param configObjectChangeId
     * @return
     * @throws CommandException
     */
    public List<ConfigAttribute> findConfigAttributesForChange(Long configObjectChangeId) throws CommandException
    {
        // Filters on the attribute table alone, with no join, and sorts by attribute type id;
        // unlike the other finders, it leaves ConfigAttributeType unset on the records.
        RecordMetadata rmd = DormUtil.getRecordMetadata(ConfigAttribute.class);        
        CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
        queryBuilder.addCriteria(queryBuilder.getEqualityCriteria(rmd, "config_object_change_id", configObjectChangeId))
            .addOrderByColumn("config_attribute_type_id");

        return super.findRecords(queryBuilder);
    }
    
    /**
     * Work horse method for gathering configuration object attributes.
     * @param configObjectTypeId
     * @param configObjectId
     * @param statuses
     * @param releaseNum
     * @param revisionNum
     * @param subRevisionNum
     * @return
     * @throws CommandException
     */
    public List<ConfigAttribute> findConfigAttributesForObject(Long configObjectTypeId, Long configObjectId, Integer[] statuses, Integer releaseNum, Integer revisionNum,
            Integer subRevisionNum) throws CommandException
    {
        RecordMetadata rmd =  DormUtil.getRecordMetadata(ConfigAttribute.class);
        RecordMetadata rmd2 = DormUtil.getRecordMetadata(ConfigObjectChange.class);
        CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
        // The join and the object type/id filter are always applied; the remaining filters are
        // added only when their argument is given.
        queryBuilder.addCriteria(queryBuilder.getJoinCriteria("config_object_change_id", rmd2, "config_object_change_id"))
            .addCriteria(queryBuilder.getEqualityCriteria(rmd2, "config_object_type_id", configObjectTypeId))
            .addCriteria(queryBuilder.getEqualityCriteria(rmd2, "config_object_id", configObjectId));
        
        // A null or empty statuses array skips the status filter, so changes of any status match.
        if(statuses != null && statuses.length > 0)
        {
            queryBuilder.addCriteria(queryBuilder.getInCriteria(rmd2, "status", statuses));
        }
        
        // Each non-null number adds its own at-most bound on its own column. With releaseNum 2 and
        // revisionNum 1, a change at release 1 revision 1 passes, but release 1 revision 5 is
        // dropped because 5 exceeds 1. A null argument leaves that column unbounded.
        if(releaseNum != null)
        {
            queryBuilder.addCriteria(queryBuilder.getLessThanEqualsCriteria(rmd2, "release_num", releaseNum));
        }
        
        if(revisionNum != null)
        {
            queryBuilder.addCriteria(queryBuilder.getLessThanEqualsCriteria(rmd2, "revision_num", revisionNum));
        }
        
        if(subRevisionNum != null)
        {
            queryBuilder.addCriteria(queryBuilder.getLessThanEqualsCriteria(rmd2, "sub_revision_num", subRevisionNum));
        }
        
        // Uses the same sort and the same type-attaching loop as
        // findCascadingUnsyncConfigAttributesForObject.
        queryBuilder.addOrderByColumn(rmd2, "release_num")
            .addOrderByColumn(rmd2, "revision_num")
            .addOrderByColumn(rmd2, "sub_revision_num");
        List<ConfigAttribute> configAttributes = super.findRecords(queryBuilder);
        Iterator iter = configAttributes.iterator();
        while(iter.hasNext())
        {   
            ConfigAttribute ca = (ConfigAttribute)iter.next();
            ConfigAttributeType cat = (ConfigAttributeType)TypeRecordFactory.getInstance().getType(ca.getConfig_attribute_type_id(), ConfigAttributeType.class);
            ca.setConfigAttributeType(cat);
        }

        return configAttributes;
    }

    /**
     * Delete all attributes from a configuration object.
     * @param configObjectTypeId
     * @param configObjectId
     * @throws CommandException
     */
    public void deleteConfigAttributes(Long configObjectTypeId, Long configObjectId) 
        throws CommandException
    {       
        // Find the attributes
        RecordMetadata rmd =  DormUtil.getRecordMetadata(ConfigAttribute.class);
        // Uses the same join and object filter as the finders, but combines them into one Criteria
        // with getIntersection and passes it to findRecords with rmd. No status or version filter
        // applies, so attributes of every change of the object are selected.
        RecordMetadata rmd2 = DormUtil.getRecordMetadata(ConfigObjectChange.class);
        CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
        
        // Join with the config object changes
        Criteria join = queryBuilder.getJoinCriteria("config_object_change_id",rmd2, "config_object_change_id");
        
        Criteria crit1 = queryBuilder.getEqualityCriteria(rmd2,"config_object_type_id", configObjectTypeId);
        Criteria crit2 = queryBuilder.getEqualityCriteria(rmd2,"config_object_id", configObjectId);
        
        // Both criteria must hold: the change must match the object type and the object id.
        Criteria cond = queryBuilder.getIntersection(crit1, crit2);
        Criteria complete = queryBuilder.getIntersection(join,cond );
        
        List<ConfigAttribute> configAttributes = super.findRecords(rmd, complete);

        // The delete runs only when something was found, so an empty result makes no deleteBatch
        // call; 1000 is passed as the batch size argument.
        if (!configAttributes.isEmpty()){
            super.deleteBatch(ConfigAttribute.class, configAttributes, 1000); 
        }
    }

    /**
     * Get config attribute types associated with the given object type.
     * @param configObjectTypeId
     * @return
     * @throws CommandException
     */
    public List<ConfigAttributeType> getConfigAttributeTypesOfType(Long configObjectTypeId) throws CommandException
    {
        // The list returned by TypeRecordFactory is filtered in place through its iterator, and
        // that same list object is returned, minus the non-matching types.
        List<ConfigAttributeType> configAttributeTypes = TypeRecordFactory.getInstance().getTypes(ConfigAttributeType.class);
        Iterator iter = configAttributeTypes.listIterator();
        while(iter.hasNext())
        {
            ConfigAttributeType cat = (ConfigAttributeType)iter.next();
            // equals is called on configObjectTypeId, so it must be non-null whenever the factory
            // returns any types; a type whose own object type id is null is removed.
            if(!configObjectTypeId.equals(cat.getConfig_object_type_id()))
            {
                iter.remove();
            }
        }
        return configAttributeTypes;
    }

    /**
     * Get config attribute types associated with the qmanager object type.
     * @return
     * @throws CommandException
     */
    public List<ConfigAttributeType> getQmanagerConfigAttributeTypes() throws CommandException
    {
        // Same in-place filter as getConfigAttributeTypesOfType, with the object type fixed to
        // ConfigObjectChange.QMANAGER_CONFIGURATION.
        List<ConfigAttributeType> configAttributeTypes = TypeRecordFactory.getInstance().getTypes(ConfigAttributeType.class);
        Iterator<ConfigAttributeType> iter = configAttributeTypes.listIterator();
        while(iter.hasNext())
        {
            ConfigAttributeType cat = iter.next();
            if(!ConfigObjectChange.QMANAGER_CONFIGURATION.equals(cat.getConfig_object_type_id()))
            {
                iter.remove();
            }
        }
        return configAttributeTypes;
    }

    /**
     * Get config attribute types associated with the queue object type.
     * @return
     * @throws CommandException
     */
    public List<ConfigAttributeType> getQueueConfigAttributeTypes() throws CommandException
    {
        // Same filter using a raw List and Iterator, keeping only types whose object type id
        // equals ConfigObjectChange.QUEUE_CONFIGURATION; the elements are cast to
        // ConfigAttributeType as they are read.
        List configAttributeTypes = TypeRecordFactory.getInstance().getTypes(ConfigAttributeType.class);
        Iterator iter = configAttributeTypes.listIterator();
        while(iter.hasNext())
        {
            ConfigAttributeType cat = (ConfigAttributeType)iter.next();
            if(!ConfigObjectChange.QUEUE_CONFIGURATION.equals(cat.getConfig_object_type_id()))
            {
                iter.remove();
            }
        }
        return configAttributeTypes;
    }

    /**
     * Get config attribute types associated with the channel object type.
     * @return
     * @throws CommandException
     */
    public List<ConfigAttributeType> getChannelConfigAttributeTypes() throws CommandException
    {
        // Same raw-typed filter, keeping only types whose object type id equals
        // ConfigObjectChange.CHANNEL_CONFIGURATION.
        List configAttributeTypes = TypeRecordFactory.getInstance().getTypes(ConfigAttributeType.class);
        Iterator iter = configAttributeTypes.listIterator();
        while(iter.hasNext())
        {
            ConfigAttributeType cat = (ConfigAttributeType)iter.next();
            if(!ConfigObjectChange.CHANNEL_CONFIGURATION.equals(cat.getConfig_object_type_id()))
            {
                iter.remove();
            }
        }
        return configAttributeTypes;
    }
}
