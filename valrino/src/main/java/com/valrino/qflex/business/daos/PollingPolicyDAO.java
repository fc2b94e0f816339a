/*
 * Loads the polling policies of one company through the inherited ORM finder, sorted by name.
 * getObject lets Spring obtain this same DAO as an ObjectFactory.
 */
package com.valrino.qflex.business.daos;

import com.valrino.qflex.data.PollingPolicy;
import com.valrino.qflex.util.DormUtil;

import java.util.List;

import org.valrino.api.command.CommandException;
import org.valrino.api.orm.RecordMetadata;
import org.valrino.api.orm.criteria.CriteriaQueryBuilder;
import org.valrino.api.orm.criteria.CriteriaQueryBuilderImpl;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.ObjectFactory;

public class PollingPolicyDAO extends AbstractOrmDao<PollingPolicy> implements ObjectFactory<PollingPolicyDAO> {

   @Override
   public PollingPolicyDAO getObject() throws BeansException {
      return this;
   }

   @Override
   protected Class<PollingPolicy> getTableClass() {
      return PollingPolicy.class;
   }

   public List<PollingPolicy> findPollingPoliciesByCompany(Long companyId) throws CommandException {
      RecordMetadata rmd = DormUtil.getRecordMetadata(PollingPolicy.class);
      CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
      // The company_id filter and the polling_policy_nm sort are chained in one statement, so
      // callers get one company's policies in name order.
      queryBuilder.addCriteria(queryBuilder.getEqualityCriteria("company_id", companyId)).addOrderByColumn("polling_policy_nm");
      return super.findRecords(queryBuilder);
   }
}
