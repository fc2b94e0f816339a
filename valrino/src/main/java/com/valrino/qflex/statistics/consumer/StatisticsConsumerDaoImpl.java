/*
 * Reads StatisticsConsumer records through the ORM base class. Each query method builds a criteria
 * query from the record metadata, adds equality tests on named columns, and passes it to
 * findFirstRecord or findRecords. Enabled means the status column equals
 * CollectionPolicy.STARTED_STATUS. RemoteConsumerService checks the same value before it creates a
 * consumer. getObject returns this same instance, so it can serve as its own object factory.
 */
package com.valrino.qflex.statistics.consumer;

import com.valrino.qflex.business.daos.AbstractOrmDao;
import com.valrino.qflex.data.CollectionPolicy;
import com.valrino.qflex.data.StatisticsConsumer;
import com.valrino.qflex.util.DormUtil;

import java.util.List;

import org.valrino.api.command.CommandException;
import org.valrino.api.orm.RecordMetadata;
import org.valrino.api.orm.criteria.CriteriaQueryBuilder;
import org.valrino.api.orm.criteria.CriteriaQueryBuilderImpl;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.ObjectFactory;

/**
 * Statistics consumer dao
 */
public class StatisticsConsumerDaoImpl extends AbstractOrmDao<StatisticsConsumer>
        implements ObjectFactory<StatisticsConsumerDaoImpl>, StatisticsConsumerDao {

    private static final Logger log = LoggerFactory.getLogger("Qflex.OrmLogger");

    @Override
    public StatisticsConsumerDaoImpl getObject() throws BeansException {
        return this;
    }

    public StatisticsConsumer findByCompanyIdAndId(long companyId, long consumerId) throws CommandException {
        RecordMetadata rmd = DormUtil.getRecordMetadata(StatisticsConsumer.class);
        CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
        // Column names are plain strings, so a renamed column breaks this query at run time rather
        // than at compile time.
        queryBuilder.addCriteria(queryBuilder.getEqualityCriteria("company_id", companyId))
                .addCriteria(queryBuilder.getEqualityCriteria("consumer_id", consumerId));
        return super.findFirstRecord(queryBuilder);
    }

    @Override
    public List<StatisticsConsumer> findAllByCompanyId(long companyId) throws CommandException {
        RecordMetadata rmd = DormUtil.getRecordMetadata(StatisticsConsumer.class);
        CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
        // Matches on company only, so definitions of every status are returned.
        queryBuilder.addCriteria(queryBuilder.getEqualityCriteria("company_id", companyId));
        return super.findRecords(queryBuilder);
    }

    @Override
    public List<StatisticsConsumer> findEnabledByCompanyId(long companyId) throws CommandException {
        RecordMetadata rmd = DormUtil.getRecordMetadata(StatisticsConsumer.class);
        CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
        queryBuilder.addCriteria(queryBuilder.getEqualityCriteria("company_id", companyId))
                .addCriteria(queryBuilder.getEqualityCriteria("status", CollectionPolicy.STARTED_STATUS));
        return super.findRecords(queryBuilder);
    }

    @Override
    protected Class<StatisticsConsumer> getTableClass() {
        return StatisticsConsumer.class;
    }
}
