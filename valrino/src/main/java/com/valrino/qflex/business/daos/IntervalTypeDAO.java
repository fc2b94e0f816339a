/*
 * Gives ORM access to IntervalType records and acts as its own Spring ObjectFactory, returning
 * itself so that DaoFactory's getObject call yields this bean.
 */
package com.valrino.qflex.business.daos;

import com.valrino.qflex.data.IntervalType;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.ObjectFactory;

public class IntervalTypeDAO
      extends AbstractOrmDao<IntervalType>
      implements ObjectFactory<IntervalTypeDAO>
{
   @Override
   public IntervalTypeDAO getObject() throws BeansException
   {
      return this;
   }

   @Override
   protected Class<IntervalType> getTableClass()
   {
      return IntervalType.class;
   }
}
