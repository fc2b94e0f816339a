/*
 * Finds MessagePurgerPolicy records in two ways: a single policy for one queue, or the policies
 * for every queue of a qmanager through a join with Queue. Like its sibling DAOs, it returns
 * itself from getObject for DaoFactory.
 */
package com.valrino.qflex.business.daos;

import com.valrino.qflex.data.MessagePurgerPolicy;
import com.valrino.qflex.data.Queue;
import com.valrino.qflex.util.DormUtil;

import java.util.List;

import org.valrino.api.command.CommandException;
import org.valrino.api.orm.RecordMetadata;
import org.valrino.api.orm.criteria.CriteriaQueryBuilder;
import org.valrino.api.orm.criteria.CriteriaQueryBuilderImpl;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.ObjectFactory;

public class MessagePurgerDAO
      extends AbstractOrmDao<MessagePurgerPolicy>
      implements ObjectFactory<MessagePurgerDAO>
{
   @Override
   public MessagePurgerDAO getObject() throws BeansException
   {
      return this;
   }

   @Override
   protected Class<MessagePurgerPolicy> getTableClass()
   {
      return MessagePurgerPolicy.class;
   }

   public MessagePurgerPolicy findMessagePurgerByQueue( Long queueId, boolean active )
         throws CommandException
   {
      RecordMetadata rmd = DormUtil.getRecordMetadata( MessagePurgerPolicy.class );
      CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl( rmd );
      queryBuilder.addCriteria( queryBuilder.getEqualityCriteria( "queue_id", queueId ) );
      
      // When active is false, no status filter is added, so a stopped policy can also be returned.
      if ( active )
      {
         queryBuilder.addCriteria(queryBuilder.getEqualityCriteria( "status", MessagePurgerPolicy.STARTED_STATUS ) );
      }

      // the policy with the smallest interval comes first
      queryBuilder.addOrderByColumn("interval_val");

      // Takes the first row of the ordered result. For a queue with policies of interval_val 60
      // and 15, the 15 policy is returned.
      return super.findFirstRecord(queryBuilder);
   }

   public List<MessagePurgerPolicy> findExistingMessagePurgersForQmanager( Long qmanager_id )
         throws CommandException
   {
      RecordMetadata rmd = DormUtil.getRecordMetadata(MessagePurgerPolicy.class);
      RecordMetadata rmd2 = DormUtil.getRecordMetadata(Queue.class);
      CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
      // The join ties each policy's queue_id to Queue's queue_id. The equality test uses Queue's
      // metadata, so qmanager_id is read from the queue row rather than the policy, and the
      // policies of all that qmanager's queues come back.
      queryBuilder.addCriteria( queryBuilder.getJoinCriteria("queue_id", rmd2, "queue_id") ).
         addCriteria(queryBuilder.getEqualityCriteria(rmd2, "qmanager_id", qmanager_id));

      return super.findRecords(queryBuilder);
   }
}
