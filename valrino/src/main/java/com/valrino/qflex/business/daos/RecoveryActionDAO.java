/*
 * Lists a company's recovery actions in action_nm order through the inherited ORM finder.
 * getObject lets Spring obtain this same instance as an ObjectFactory.
 */
package com.valrino.qflex.business.daos;

import com.valrino.qflex.data.RecoveryAction;
import com.valrino.qflex.util.DormUtil;

import java.util.List;

import org.valrino.api.command.CommandException;
import org.valrino.api.orm.RecordMetadata;
import org.valrino.api.orm.criteria.CriteriaQueryBuilder;
import org.valrino.api.orm.criteria.CriteriaQueryBuilderImpl;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.ObjectFactory;

public class RecoveryActionDAO extends  AbstractOrmDao<RecoveryAction> implements ObjectFactory<RecoveryActionDAO> {

    @Override
    public RecoveryActionDAO getObject() throws BeansException {
        return this;
    }

    /**
     * Tells AbstractOrmDao which record class this DAO maps.
     */
    @Override
    protected Class<RecoveryAction> getTableClass() {
        return RecoveryAction.class;
    }

    public List<RecoveryAction> findRecoveryActionsByCompany(Long companyId) throws CommandException {
        RecordMetadata rmd = DormUtil.getRecordMetadata(RecoveryAction.class);
        CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
        // Filters on company_id alone, so actions of other companies never appear, and sorts the
        // rest by action_nm.
        queryBuilder.addCriteria(queryBuilder.getEqualityCriteria("company_id", companyId)).addOrderByColumn("action_nm");
        return super.findRecords(queryBuilder);
    }
      
}
