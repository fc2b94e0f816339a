package com.valrino.cflex.business.daos;

import com.valrino.qflex.business.daos.AbstractOrmDao;
import com.valrino.qflex.data.ConfigCollectionPolicy;
import com.valrino.qflex.util.DormUtil;

import org.valrino.api.command.CommandException;
import org.valrino.api.orm.RecordMetadata;
import org.valrino.api.orm.criteria.CriteriaQueryBuilder;
import org.valrino.api.orm.criteria.CriteriaQueryBuilderImpl;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.ObjectFactory;

/**
 * Defines the basic functional for storing and retrieving config collection policies
 */
public class ConfigCollectionDAO extends AbstractOrmDao<ConfigCollectionPolicy> implements ObjectFactory<ConfigCollectionDAO>
{
    /**
     * This class is a broker and the defult object factory
     * for itself.
     * @return this
     * @throws BeansException
     */
    public ConfigCollectionDAO getObject() throws BeansException
    {
        // Spring's ObjectFactory gets this same DAO instance on every call, never a new one.
        return this; 
    }

    @Override
    protected Class<ConfigCollectionPolicy> getTableClass()
    {
        return ConfigCollectionPolicy.class;
    }

    /**
     * Finds the first config collection policy for a given qmanager_id.
     * @param qmanagerId
     * @return
     * @throws CommandException
     */
    public ConfigCollectionPolicy findConfigCollectionByQmanager(Long qmanagerId) throws CommandException
    {
        RecordMetadata rmd = DormUtil.getRecordMetadata(ConfigCollectionPolicy.class);
        CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
        // No order is added, so which policy is returned when a qmanager has several is not fixed
        // here.
        queryBuilder.addCriteria(queryBuilder.getEqualityCriteria("qmanager_id", qmanagerId));

        return super.findFirstRecord(queryBuilder);
    }


    /**
     * Finds the first started config collection policy for a given qmanager_id.
     * @param qmanagerId
     * @return
     * @throws CommandException
     */
    public ConfigCollectionPolicy findActiveConfigCollectionByQmanager(Long qmanagerId) throws CommandException
    {
        RecordMetadata rmd = DormUtil.getRecordMetadata(ConfigCollectionPolicy.class);
        CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
        // Adds a status filter, so only a policy in STARTED status for the qmanager can be
        // returned. The result may be null-free only if such a policy exists.
        queryBuilder.addCriteria(queryBuilder.getEqualityCriteria("qmanager_id", qmanagerId))
            .addCriteria(queryBuilder.getEqualityCriteria("status", ConfigCollectionPolicy.STARTED_STATUS));

        return super.findFirstRecord(queryBuilder);
    }

}
