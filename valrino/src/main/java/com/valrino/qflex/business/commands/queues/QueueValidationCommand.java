/*
 * Checks a proposed queue name against one queue manager and collects errors in actionMessages
 * under the key queue_nm. It adds one error for each enabled queue record whose name matches,
 * ignoring case. It adds one more if the live queue manager has no queue of that name. The live
 * check opens a connection that is always closed afterwards, and an MQ failure aborts validation
 * with a CommandException.
 */
package com.valrino.qflex.business.commands.queues;

import com.valrino.qflex.business.commands.AbstractValidationCommand;
import com.valrino.qflex.business.commands.queues.transferobjects.QueueValidationTO;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.data.Queue;
import com.valrino.qflex.data.enums.ObjectStatusEnum;
import com.valrino.qflex.util.IBMMqUtil;
import com.valrino.qflex.util.QflexLoggerFactory;

import java.util.Iterator;
import java.util.List;

import org.apache.struts.action.ActionMessage;
import org.valrino.api.command.CommandException;
import org.valrino.api.mq.MqException;
import org.valrino.api.mq.MqQmanagerManager;
import org.valrino.api.mq.MqQueue;

public class QueueValidationCommand extends AbstractValidationCommand {
    private QueueValidationTO to;

    public QueueValidationCommand(QueueValidationTO to) {
        this.to = to;
    }

    public void execute() throws CommandException {
        Qmanager qmanager = qmanagerDao.findByPK(to.getQmanager_id());

        // Reject a queue name that is already defined for this queue manager
        List<Queue> queues = queueDao.findAllQueuesByQmanager(qmanager.getQmanager_id(), ObjectStatusEnum.ENABLED);
        // Every match adds its own error, so duplicate stored names give repeated messages;
        // "ORDERS.IN" and "orders.in" count as the same name.
        for (Queue q : queues) {
            if (q.getQueue_nm().equalsIgnoreCase(to.getQueue_nm())) {
                ActionMessage error = new ActionMessage("queueForm.errors.queue_nm.alreadydefined", q.getQueue_nm());
                actionMessages.add("queue_nm", error);
            }
        }

        // Validate that the queue exists on the queue manager
        MqQmanagerManager manager = null;
        try {
            manager = IBMMqUtil.createMqQmanagerManager(qmanager);

            List<MqQueue> mqQueues = manager.getAllQueues();

            boolean found = false;
            // Stops at the first queue whose name matches, ignoring case, so at most one
            // not-defined error is added.
            for (Iterator iter = mqQueues.iterator(); iter.hasNext();) {
                MqQueue q = (MqQueue) iter.next();
                if (q.getQueueName().equalsIgnoreCase(to.getQueue_nm())) {
                    found = true;
                    break;
                }
            }
            if (found == false) {
                // The message gets the entered queue name and the queue manager's name as its
                // arguments.
                ActionMessage error = new ActionMessage("queueForm.errors.queue_nm.notdefined", to.getQueue_nm(), qmanager.getQmanager_nm());
                actionMessages.add("queue_nm", error);
            }
        } catch (MqException e) {
            QflexLoggerFactory.MQ_LOGGER.error(e.getMessage(), e);
            throw new CommandException(e.getMessage(), e);
        } finally {
            try {
                // Closing in finally releases the connection whether the lookup succeeded or
                // threw; a close failure is only logged.
                if (manager != null) manager.close();
            } catch (MqException e) {
                QflexLoggerFactory.MQ_LOGGER.error(e.getMessage(), e);
            }
        }

    }
}
