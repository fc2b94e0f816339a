package com.valrino.qflex.business.daos;

import com.valrino.qflex.data.MessageType;
import com.valrino.qflex.util.DormUtil;

import org.valrino.api.command.CommandException;
import org.valrino.api.orm.RecordMetadata;
import org.valrino.api.orm.criteria.CriteriaQueryBuilder;
import org.valrino.api.orm.criteria.CriteriaQueryBuilderImpl;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.ObjectFactory;

public class MessageTypeDAO extends AbstractOrmDao<MessageType>
      implements ObjectFactory<MessageTypeDAO>
{

   /**
    * Returns this, so DaoFactory's messageTypeDao lookup yields the bean itself.
    */
   @Override
   public MessageTypeDAO getObject() throws BeansException
   {
      return this;
   }

   @Override
   protected Class<MessageType> getTableClass()
   {
      return MessageType.class;
   }

   /**
    * Retrieves the first message type found for a given trigger condition id, or null
    * if there is none.
    * @param trigConditionId - the trigger condition id for sought after message
    * @return message type for the given trigger condition, or null
    * @throws CommandException
    */
   public MessageType findMessageTypeByTrigCondition(Long trigConditionId)
         throws CommandException
   {
      RecordMetadata rmd = DormUtil.getRecordMetadata(MessageType.class);
      CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
      // No ordering column is added, unlike MessagePurgerDAO. When several types share this
      // trigger condition, the one returned is the first in whatever order the query yields.
      queryBuilder.addCriteria(
            queryBuilder.getEqualityCriteria("trig_condition_type_id", trigConditionId));

      return super.findFirstRecord(queryBuilder);
   }
}
