/*
 * Purges old messages from the queue of one policy. It loads the policy, then its interval type,
 * queue and queue manager. Next it computes an age threshold, reads every message on the queue
 * through an MQ manager connection and consumes those at or past the threshold by id. MQ errors
 * are logged rather than thrown, and the connection is closed in all cases once it is opened.
 */
package com.valrino.qflex.business.commands.queues.purgers;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.MessagePurgerDAO;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.business.daos.QueueDAO;
import com.valrino.qflex.business.types.TypeRecordFactory;
import com.valrino.qflex.data.IntervalType;
import com.valrino.qflex.data.MessagePurgerPolicy;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.data.Queue;
import com.valrino.qflex.util.IBMMqUtil;
import com.valrino.qflex.util.QflexLoggerFactory;

import java.util.LinkedList;
import java.util.List;

import org.valrino.api.command.CommandException;
import org.valrino.api.mq.MqException;
import org.valrino.api.mq.MqMessage;
import org.valrino.api.mq.MqQmanagerManager;

public class QflexMessagePurgeCommand extends QflexCommand
{
	private MessagePurgerDAO messagePurgerDao = DaoFactory.getMessagePurgerDao();
	private QueueDAO queueDao = DaoFactory.getQueueDao();
	private QmanagerDAO qmanagerDao = DaoFactory.getQmanagerDao();
	
	private Long messagePurgerPolicyId;
	
	public QflexMessagePurgeCommand(Long messagePurgerPolicyId)
	{
		this.messagePurgerPolicyId = messagePurgerPolicyId;
	}
	
	@Override
	public void execute() throws CommandException
	{
		MessagePurgerPolicy mpp =  messagePurgerDao.findByPK(messagePurgerPolicyId);
		
		IntervalType purgerIntervalType = (IntervalType)
					TypeRecordFactory.getInstance().getType(mpp.getPurger_interval_type_id(), IntervalType.class);
		
		Queue queue = queueDao.findByPK(mpp.getQueue_id());
		Qmanager qmanager = qmanagerDao.findByPK(queue.getQmanager_id());
			
		// The threshold is the policy's count times the type's milliseconds; for example, a value
		// of 2 with getMillis() of 3,600,000 gives 7,200,000 ms.
		long intervalInMillis = mpp.getPurger_interval_val() * purgerIntervalType.getMillis();
		
		// Taken once, so every message is compared against the same instant.
		long now = System.currentTimeMillis();
		
		MqQmanagerManager manager = null;
		
		try
		{
			manager = IBMMqUtil.createMqQmanagerManager(qmanager);
			List<MqMessage> messages = manager.getAllMessages(queue.getQueue_nm());
			List<String> messageIds = new LinkedList<String>();
			
			for (MqMessage msg : messages)
			{
				// The comparison is inclusive: a message whose age equals the threshold exactly is
				// purged.
				if (now - msg.getMessageHeader().getPutTime() >= intervalInMillis)
					messageIds.add(msg.getId());
			}
			
			// Only the collected ids are consumed; messages put too recently stay on the queue.
			manager.consumeMessagesByIds(queue.getQueue_nm(), messageIds);
			
			QflexLoggerFactory.PURGER_LOGGER.debug("Purged {} message(s) from: {}.{}", new Object[]{messageIds.size(),
						qmanager.getQmanager_nm(), queue.getQueue_nm()});
		}
		catch (MqException e)
		{
			QflexLoggerFactory.MQ_LOGGER.error(e.getMessage(), e);
		}
		finally
		{
			// Closing is guarded because manager stays null when creating the connection fails; a
			// failed close is logged, not thrown.
			try
			{
				if (manager != null)
					manager.close();
			}
			catch (MqException e)
			{
				QflexLoggerFactory.MQ_LOGGER.error(e.getMessage(), e);
			}
		}
	}
}
