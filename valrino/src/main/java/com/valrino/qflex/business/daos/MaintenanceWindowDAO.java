/*
 * Queries MaintenanceWindow records through the inherited AbstractOrmDao finders and returns
 * itself from getObject, which is how DaoFactory obtains it.
 */
package com.valrino.qflex.business.daos;

import com.valrino.qflex.data.MaintenanceWindow;
import com.valrino.qflex.util.DormUtil;

import java.util.List;

import org.valrino.api.command.CommandException;
import org.valrino.api.orm.RecordMetadata;
import org.valrino.api.orm.criteria.CriteriaQueryBuilder;
import org.valrino.api.orm.criteria.CriteriaQueryBuilderImpl;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.ObjectFactory;

public class MaintenanceWindowDAO
      extends AbstractOrmDao<MaintenanceWindow>
      implements ObjectFactory<MaintenanceWindowDAO>
{
   @Override
   public MaintenanceWindowDAO getObject() throws BeansException
   {
      return this;
   }

   @Override
   protected Class<MaintenanceWindow> getTableClass()
   {
      return MaintenanceWindow.class;
   }

   public List<MaintenanceWindow> findMaintenanceWindowsByQmanager( long qmanagerId )
         throws CommandException
   {
      RecordMetadata rmd = DormUtil.getRecordMetadata( MaintenanceWindow.class );
      CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl( rmd );
      // The builder is bound to MaintenanceWindow's metadata, so qmanager_id is resolved against
      // that record. Whatever findRecords returns when no window matches is passed straight back.
      queryBuilder.addCriteria( queryBuilder.getEqualityCriteria( "qmanager_id", qmanagerId ) );

      return ( super.findRecords( queryBuilder ) );
   }
}
