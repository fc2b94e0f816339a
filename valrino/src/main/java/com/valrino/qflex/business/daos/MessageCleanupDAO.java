/*
 * Reads MessageCleanupPolicy records by company, optionally limited to started policies, and also
 * exposes interval types taken from TypeRecordFactory. Like its sibling DAOs, it returns itself
 * from getObject for DaoFactory.
 */
package com.valrino.qflex.business.daos;

import com.valrino.qflex.business.types.TypeRecordFactory;
import com.valrino.qflex.data.IntervalType;
import com.valrino.qflex.data.MessageCleanupPolicy;
import com.valrino.qflex.util.DormUtil;

import java.util.List;

import org.valrino.api.command.CommandException;
import org.valrino.api.orm.RecordMetadata;
import org.valrino.api.orm.criteria.CriteriaQueryBuilder;
import org.valrino.api.orm.criteria.CriteriaQueryBuilderImpl;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.ObjectFactory;

public class MessageCleanupDAO
      extends AbstractOrmDao<MessageCleanupPolicy>
      implements ObjectFactory<MessageCleanupDAO>
{
   @Override
   public MessageCleanupDAO getObject() throws BeansException
   {
      return this;
   }

   @Override
   protected Class<MessageCleanupPolicy> getTableClass()
   {
      return MessageCleanupPolicy.class;
   }

   public List<MessageCleanupPolicy> findCleanupPoliciesByCompany( Long companyId )
         throws CommandException
   {
      RecordMetadata rmd = DormUtil.getRecordMetadata( MessageCleanupPolicy.class );
      CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl( rmd );
      // This finder passes the record metadata to getEqualityCriteria along with the column name,
      // while the active-policy finder below relies on the builder's own metadata. Both test
      // company_id on MessageCleanupPolicy.
      queryBuilder.addCriteria( queryBuilder.getEqualityCriteria( rmd, "company_id", companyId ) );

      return ( super.findRecords( queryBuilder ) );
   }

   public List<MessageCleanupPolicy> findActiveCleanupPoliciesByCompany( Long companyId )
         throws CommandException
   {
      RecordMetadata rmd = DormUtil.getRecordMetadata( MessageCleanupPolicy.class );
      CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl( rmd );
      // addCriteria returns the builder, so the status test is chained onto the company test
      // within one query. Only that company's rows whose status equals STARTED_STATUS are sought.
      queryBuilder.addCriteria( queryBuilder.getEqualityCriteria( "company_id", companyId ) ).
                    addCriteria( queryBuilder.getEqualityCriteria( "status", MessageCleanupPolicy.STARTED_STATUS ) );

      return ( super.findRecords( queryBuilder ) );
   }

   public List<IntervalType> findAllIntervalTypes() throws CommandException
   {
      // No query builder or table class is used here; the list comes from TypeRecordFactory, not
      // from the MessageCleanupPolicy table.
      return TypeRecordFactory.getInstance().getTypes( IntervalType.class );
   }
}
