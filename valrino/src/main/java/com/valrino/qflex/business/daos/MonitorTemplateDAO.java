/*
 * Reads monitor template records, plus the alert types, polling policies and recovery actions
 * linked to a template, through the ORM criteria builder and the inherited findRecords. The
 * association finders use the same link tables as the monitor finders (MonitorsAlertType,
 * MonitorsPollingPolicy and MonitorsRecoveryAction), but filter on monitor_template_id instead of
 * monitor_id.
 */
package com.valrino.qflex.business.daos;

import com.valrino.qflex.data.AlertType;
import com.valrino.qflex.data.MonitorTemplate;
import com.valrino.qflex.data.MonitorsAlertType;
import com.valrino.qflex.data.MonitorsPollingPolicy;
import com.valrino.qflex.data.MonitorsRecoveryAction;
import com.valrino.qflex.data.PollingPolicy;
import com.valrino.qflex.data.RecoveryAction;
import com.valrino.qflex.util.DormUtil;

import java.util.List;

import org.valrino.api.command.CommandException;
import org.valrino.api.orm.RecordMetadata;
import org.valrino.api.orm.criteria.CriteriaQueryBuilder;
import org.valrino.api.orm.criteria.CriteriaQueryBuilderImpl;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.ObjectFactory;

public class MonitorTemplateDAO extends AbstractOrmDao<MonitorTemplate> implements ObjectFactory<MonitorTemplateDAO>{

    /**
     * Spring ObjectFactory hook; every call returns this same instance.
     */
    public MonitorTemplateDAO getObject() throws BeansException {
        return this;
    }

    protected Class<MonitorTemplate> getTableClass() {
        return MonitorTemplate.class;
    }

    /**
     * Lists the templates of one company, sorted by template_nm.
     */
    public List<MonitorTemplate> findMonitorTemplatesByCompany(Long companyId) throws CommandException {

        final RecordMetadata rmd = DormUtil.getRecordMetadata(MonitorTemplate.class);

        CriteriaQueryBuilder qb = new CriteriaQueryBuilderImpl(rmd);
        qb.addCriteria(qb.getEqualityCriteria("company_id", companyId)).
                addOrderByColumn("template_nm");

        return super.findRecords(qb);
    }

    /**
     * Uses a like condition on template_nm rather than equality, so the result depends on how
     * getLikeCriteria treats templateNm; findMonitorsByName in MonitorDAO matches exactly.
     */
    public List<MonitorTemplate> findMonitorTemplatesByName(String templateNm) throws CommandException {
        RecordMetadata rmd = DormUtil.getRecordMetadata(MonitorTemplate.class);
        CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
        queryBuilder.addCriteria(queryBuilder.getLikeCriteria("template_nm", templateNm)).
                addOrderByColumn("template_nm");

        return super.findRecords(queryBuilder);

    }

    /**
     * Returns a raw List holding AlertType records. The builder is rooted on AlertType, joined to
     * MonitorsAlertType on alert_type_id, and limited to the link rows of this template, sorted by
     * display_seq_no as in the per-monitor variant.
     */
    public List findAlertTypesByMonitorTemplate(Long monitorTemplateId)  throws CommandException {
        final RecordMetadata rmd = DormUtil.getRecordMetadata(AlertType.class);
        final RecordMetadata rmd2 = DormUtil.getRecordMetadata(MonitorsAlertType.class);

        final CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);

        queryBuilder.addCriteria(queryBuilder.getJoinCriteria("alert_type_id", rmd2, "alert_type_id")).
                addCriteria(queryBuilder.getEqualityCriteria(rmd2, "monitor_template_id", monitorTemplateId)).
                addOrderByColumn("display_seq_no");


        return super.findRecords(queryBuilder);
    }

     /**
      * Same join through MonitorsPollingPolicy on polling_policy_id, returning PollingPolicy
      * records for the template with no ordering set.
      */
     public List findPollingPoliciesByMonitorTemplate(Long monitorTemplateId) throws CommandException {
        final RecordMetadata rmd = DormUtil.getRecordMetadata(PollingPolicy.class);
        final RecordMetadata rmd2 = DormUtil.getRecordMetadata(MonitorsPollingPolicy.class);

        final CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);

        queryBuilder.addCriteria(queryBuilder.getJoinCriteria("polling_policy_id", rmd2, "polling_policy_id")).
                addCriteria(queryBuilder.getEqualityCriteria(rmd2, "monitor_template_id", monitorTemplateId));

        return super.findRecords(queryBuilder);
    }


     /**
      * Same join through MonitorsRecoveryAction on recovery_action_id, returning RecoveryAction
      * records for the template with no ordering set.
      */
     public List findRecoveryActionsByMonitorTemplate(Long monitorTemplateId) throws CommandException {
         final RecordMetadata rmd = DormUtil.getRecordMetadata(RecoveryAction.class);
        final RecordMetadata rmd2 = DormUtil.getRecordMetadata(MonitorsRecoveryAction.class);

        final CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);

        queryBuilder.addCriteria(queryBuilder.getJoinCriteria("recovery_action_id", rmd2, "recovery_action_id")).
                addCriteria(queryBuilder.getEqualityCriteria(rmd2, "monitor_template_id", monitorTemplateId));

        return super.findRecords(queryBuilder);

    }

        /**
         * Returns the MonitorsAlertType link rows themselves for the template, not the alert types
         * they reference.
         */
        public List findMonitorsAlertTypesByMonitorTemplate(Long monitorTemplateId)  throws CommandException {
        final RecordMetadata rmd = DormUtil.getRecordMetadata(MonitorsAlertType.class);
        final CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
        queryBuilder.addCriteria(queryBuilder.getEqualityCriteria("monitor_template_id", monitorTemplateId));
        return super.findRecords(queryBuilder);
    }

    
}
