package com.valrino.cflex.business.daos;

import com.valrino.qflex.business.daos.AbstractOrmDao;
import com.valrino.qflex.data.ConfigDeployPolicy;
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
 * Defines the basic functional for storing and retrieving config deploy policies
 */
public class ConfigDeployPolicyDAO extends AbstractOrmDao<ConfigDeployPolicy> implements ObjectFactory<ConfigDeployPolicyDAO>
{

    /**
     * This class is a broker and the defult object factory
     * for itself.
     * @return this
     * @throws BeansException
     */
    public ConfigDeployPolicyDAO getObject() throws BeansException
    {
        // Returns this, so every lookup through the factory shares one DAO instance.
        return this; 
    }

    @Override
    protected Class<ConfigDeployPolicy> getTableClass()
    {
        return ConfigDeployPolicy.class;
    }

    /**
     * Find all pending deployment policies for a given qmanager.
     * @param targetQmanagerId
     * @return
     * @throws CommandException
     */
    public List<ConfigDeployPolicy> findPendingDeploymentPoliciesByQmanager(Long targetQmanagerId) throws CommandException
    {
        RecordMetadata rmd = DormUtil.getRecordMetadata(ConfigDeployPolicy.class);
        CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
        // Matches only policies targeting this qmanager that are still in PENDING status.
        queryBuilder.addCriteria(queryBuilder.getEqualityCriteria("target_qmanager_id", targetQmanagerId));
        queryBuilder.addCriteria(queryBuilder.getEqualityCriteria("status", ConfigDeployPolicy.PENDING_STATUS));
        // Results come back in deploy_tm order.
        queryBuilder.addOrderByColumn("deploy_tm");
        return super.findRecords(queryBuilder);
    }

    /**
     * Delete all deployment policies for a specific object.
     * @param configObjectTypeId
     * @param configObjectId
     * @throws CommandException
     */
    public void deleteConfigDeploymentPolicies(Long configObjectTypeId, Long configObjectId) 
        throws CommandException
    {       
        // Find the policies
        RecordMetadata rmd =  DormUtil.getRecordMetadata(ConfigDeployPolicy.class);
        RecordMetadata rmd2 = DormUtil.getRecordMetadata(ConfigObjectChange.class);
        CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
        
        // Join with the config object changes
        Criteria join = queryBuilder.getJoinCriteria("config_object_change_id",rmd2, "config_object_change_id");
        
        Criteria crit1 = queryBuilder.getEqualityCriteria(rmd2,"config_object_type_id", configObjectTypeId);
        Criteria crit2 = queryBuilder.getEqualityCriteria(rmd2,"config_object_id", configObjectId);
        
        Criteria cond = queryBuilder.getIntersection(crit1, crit2);
        // Type and id must both match, together with the join.
        Criteria complete = queryBuilder.getIntersection(join,cond );
        
        List<ConfigDeployPolicy> configAttributes = super.findRecords(rmd, complete);

        // When no policy matches, the batch delete is skipped.
        if (!configAttributes.isEmpty()){
            super.deleteBatch(ConfigDeployPolicy.class, configAttributes, 1000); 
        }
    }


}
