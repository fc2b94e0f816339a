/*
 * Reads StatisticsMapper records by consumer, statistics type and status, building each query from
 * the record metadata for StatisticsMapper. Every finder starts a fresh CriteriaQueryBuilder, adds
 * equality or IN criteria on named columns, and hands the builder to the inherited findRecords. No
 * state is kept between calls, so finders can be called in any order.
 */
package com.valrino.qflex.statistics.consumer;

import com.valrino.qflex.business.daos.AbstractOrmDao;
import com.valrino.qflex.data.CollectionPolicy;
import com.valrino.qflex.data.StatisticsMapper;
import com.valrino.qflex.util.DormUtil;

import java.util.List;

import org.valrino.api.command.CommandException;
import org.valrino.api.orm.RecordMetadata;
import org.valrino.api.orm.criteria.CriteriaQueryBuilder;
import org.valrino.api.orm.criteria.CriteriaQueryBuilderImpl;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.ObjectFactory;

/**
 * Also serves as its own Spring ObjectFactory, so lookups through the factory get this same DAO
 * instance.
 */
public class StatisticsMapperDao extends AbstractOrmDao<StatisticsMapper> implements ObjectFactory<StatisticsMapperDao> {

    @Override
    public StatisticsMapperDao getObject() throws BeansException {
        return this;
    }

    /**
     * Returns every mapper for one consumer, whatever its type or status.
     */
    public List<StatisticsMapper> findAllByConsumerId(long consumerId) throws CommandException {
        final RecordMetadata rmd = DormUtil.getRecordMetadata(StatisticsMapper.class);
        final CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);

        // The column names given as strings must match the names in the StatisticsMapper metadata,
        // or the criterion cannot be resolved.
        queryBuilder.addCriteria(queryBuilder.getEqualityCriteria("consumer_id", consumerId));

        return super.findRecords(queryBuilder);
    }

    public List<StatisticsMapper> findAllByConsumerIdAndType(ForwardedStatisticsTypeEnum type, long consumerId) throws CommandException {
        final RecordMetadata rmd = DormUtil.getRecordMetadata(StatisticsMapper.class);
        final CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);

        // The type is matched by its numeric id from getId(), not by the enum constant.
        queryBuilder
            .addCriteria(queryBuilder.getEqualityCriteria("consumer_id", consumerId))
            .addCriteria(queryBuilder.getEqualityCriteria("stat_type", type.getId()));

        return super.findRecords(queryBuilder);
    }

    /**
     * Same filter as findAllByConsumerIdAndType, plus status equal to
     * CollectionPolicy.STARTED_STATUS, so only started mappers are returned.
     */
    public List<StatisticsMapper> findEnabledByConsumerIdAndType(ForwardedStatisticsTypeEnum type, long consumerId) throws CommandException {
        final RecordMetadata rmd = DormUtil.getRecordMetadata(StatisticsMapper.class);
        final CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);

        queryBuilder
            .addCriteria(queryBuilder.getEqualityCriteria("consumer_id", consumerId))
            .addCriteria(queryBuilder.getEqualityCriteria("stat_type", type.getId()))
            .addCriteria(queryBuilder.getEqualityCriteria("status", CollectionPolicy.STARTED_STATUS));

        return super.findRecords(queryBuilder);
    }

    /**
     * Matches mappers whose consumer id is any of the given ids. There is no guard for a null or
     * empty array here; the service filters those out before calling.
     */
    public List<StatisticsMapper> findEnabledByTypeAndConsumerIdsIn(ForwardedStatisticsTypeEnum type, Long[] consumerIds) throws CommandException {
        final RecordMetadata rmd = DormUtil.getRecordMetadata(StatisticsMapper.class);
        final CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);

        queryBuilder
                .addCriteria(queryBuilder.getInCriteria("consumer_id", consumerIds))
                .addCriteria(queryBuilder.getEqualityCriteria("stat_type", type.getId()))
                .addCriteria(queryBuilder.getEqualityCriteria("status", CollectionPolicy.STARTED_STATUS));

        return super.findRecords(queryBuilder);
    }

    /**
     * IN query over consumer ids with no type or status filter; the caller groups the flat result
     * by consumer.
     */
    public List<StatisticsMapper> findAllByConsumerIdsIn(Long[] consumerIds) throws CommandException {
        final RecordMetadata rmd = DormUtil.getRecordMetadata(StatisticsMapper.class);
        final CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);

        queryBuilder
                .addCriteria(queryBuilder.getInCriteria("consumer_id", consumerIds));

        return super.findRecords(queryBuilder);
    }


    /**
     * Tells the inherited DAO code which record class this DAO handles, presumably for findByPK,
     * insert, update and delete.
     */
    @Override
    protected Class<StatisticsMapper> getTableClass() {
        return StatisticsMapper.class;
    }
}
