package com.valrino.qflex.business.daos;

import com.valrino.qflex.data.MonitorsPollingPolicy;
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
 * ORM DAO implementation for MonitorsPollingPolicy domain model object.
 */
public class MonitorsPollingPolicyDAO extends AbstractOrmDao<MonitorsPollingPolicy> implements ObjectFactory<MonitorsPollingPolicyDAO> {

    /**
     * Returns this same instance on every call, so all ObjectFactory lookups share one DAO.
     */
    public MonitorsPollingPolicyDAO getObject() throws BeansException {
        return this;
    }

    protected Class<MonitorsPollingPolicy> getTableClass() {
        return MonitorsPollingPolicy.class;
    }

    /**
     * Retrieves monitors polling policy records by polling policy identifier.
     *
     * @param pollingPolicyId polling policy identifier
     * @return list of monitors polling policy records
     */
    public List<MonitorsPollingPolicy> findMonitorsPollingPoliciesByPollingPolicy(Long pollingPolicyId) throws CommandException {
        final RecordMetadata rmd  = DormUtil.getRecordMetadata(MonitorsPollingPolicy.class);
        final CriteriaQueryBuilder qb = new CriteriaQueryBuilderImpl(rmd);

        // Filters only on polling_policy_id, so it returns link rows belonging to monitors and to
        // templates alike.
        qb.addCriteria(qb.getEqualityCriteria("polling_policy_id", pollingPolicyId));

        return super.findRecords(qb);

    }


    /**
     * Retrieves monitors polling policy records by monitor identifier.
     *
     * @param monitorId monitor identifier
     * @return list of monitors polling policy records
     */
    public List<MonitorsPollingPolicy> findMonitorsPollingPoliciesByMonitor(Long monitorId) throws CommandException {

        final RecordMetadata rmd = DormUtil.getRecordMetadata(MonitorsPollingPolicy.class);
        final CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
        // Shares its criteria with findNumOfMonitorsPollingPoliciesByMonitor, so the list and the
        // count select the same rows.
        queryBuilder.addCriteria(getMonitorsPollingPoliciesCriteria(monitorId));

        return super.findRecords(queryBuilder);
    }

    public long findNumOfMonitorsPollingPoliciesByMonitor(Long monitorId) throws CommandException {
        return super.countRecords(getMonitorsPollingPoliciesCriteria(monitorId));
    }

    /**
     * This is the equality filter on monitor_id. It is public and returned as a single Criteria,
     * so countRecords and other callers can use it directly.
     */
    public Criteria getMonitorsPollingPoliciesCriteria(Long monitorId) {
        final RecordMetadata rmd = DormUtil.getRecordMetadata(MonitorsPollingPolicy.class);
        final CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);

        return queryBuilder.getEqualityCriteria("monitor_id", monitorId);
    }

    /**
     * Criteria selecting monitors polling policy records of the given monitor template.
     */
    private Criteria getMonitorTemplatePollingPoliciesCriteria(Long monitorTemplateId) {
        // Template counterpart of getMonitorsPollingPoliciesCriteria. Both the template list and
        // the template count use it, so they select the same rows.
        final RecordMetadata rmd = DormUtil.getRecordMetadata(MonitorsPollingPolicy.class);
        final CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);

        return queryBuilder.getEqualityCriteria("monitor_template_id", monitorTemplateId);
    }

    /**
     * Retrieve MonitorsPollingPolicy records by monitor template identifier.
     *
     * @param monitorTemplateId monitor template identifier
     * @return list of monitors polling policies
     */
    public List<MonitorsPollingPolicy> findMonitorsPollingPoliciesByMonitorTemplate(Long monitorTemplateId)
    throws CommandException {
        final RecordMetadata rmd = DormUtil.getRecordMetadata(MonitorsPollingPolicy.class);
        final CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
        queryBuilder.addCriteria(getMonitorTemplatePollingPoliciesCriteria(monitorTemplateId));
        return super.findRecords(queryBuilder);
    }

    public long findNumOfMonitorsPollingPoliciesByMonitorTemplate(Long monitorTemplateId) throws CommandException {
        return super.countRecords(getMonitorTemplatePollingPoliciesCriteria(monitorTemplateId));
    }

}
