/*
 * Reads and deletes the rows that link monitor templates to recovery actions, using the generic
 * ORM base class. Each query method gets the record metadata for MonitorsRecoveryAction and builds
 * an equality criterion on one column. It then passes that criterion to the inherited
 * deleteRecords or findRecords. The DAO holds no state of its own, so its methods may be called in
 * any order.
 */
package com.valrino.qflex.business.daos;

import com.valrino.qflex.data.MonitorsRecoveryAction;
import com.valrino.qflex.util.DormUtil;

import java.util.List;

import org.valrino.api.command.CommandException;
import org.valrino.api.orm.RecordMetadata;
import org.valrino.api.orm.criteria.CriteriaQueryBuilder;
import org.valrino.api.orm.criteria.CriteriaQueryBuilderImpl;
import org.valrino.api.util.sql.criteria.Criteria;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.ObjectFactory;

public class MonitorsRecoveryActionDAO extends AbstractOrmDao<MonitorsRecoveryAction> implements ObjectFactory<MonitorsRecoveryActionDAO> {

    @Override
    public MonitorsRecoveryActionDAO getObject() throws BeansException {
        return this;
    }

    @Override
    protected Class<MonitorsRecoveryAction> getTableClass() {
        return MonitorsRecoveryAction.class;
    }

    /**
     * Removes every link row whose recovery_action_id equals the argument and returns the int that
     * deleteRecords yields.
     */
    public int deleteMonitorsRecoveryActionsByRecovery(Long recoveryActionId) throws CommandException {
        RecordMetadata rmd = DormUtil.getRecordMetadata(MonitorsRecoveryAction.class);
        CriteriaQueryBuilder qb = new CriteriaQueryBuilderImpl(rmd);
        Criteria criteria = qb.getEqualityCriteria("recovery_action_id", recoveryActionId);

        return super.deleteRecords(rmd, criteria);
    }

    public List<MonitorsRecoveryAction> findMonitorsRecoveryActionsByMonitorTemplate(Long monitorTemplateId) throws CommandException {
        RecordMetadata rmd = DormUtil.getRecordMetadata(MonitorsRecoveryAction.class);
        CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
        // The criterion comes from a separate builder over the same metadata, so its column names
        // fit this builder's table.
        queryBuilder.addCriteria(this.getMonitorsRecoveryActionsCriteria(monitorTemplateId));
        return super.findRecords(queryBuilder);
    }


    private Criteria getMonitorsRecoveryActionsCriteria(Long monitorTemplateId) {
        RecordMetadata rmd = DormUtil.getRecordMetadata(MonitorsRecoveryAction.class);
        CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
        return queryBuilder.getEqualityCriteria("monitor_template_id", monitorTemplateId);
    }


}
