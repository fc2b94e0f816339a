/*
 * Defines a queue on a live queue manager from form values. execute loads the Qmanager whose id
 * the form holds and opens a manager connection through IBMMqUtil. It hands that manager the queue
 * built by createMqQueue and closes the connection in every case. MQ failures are logged and
 * rethrown as CommandException.
 */
package com.valrino.qflex.business.commands.queues;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.forms.CreateQueueForm;
import com.valrino.qflex.util.IBMMqUtil;
import com.valrino.qflex.util.QflexLoggerFactory;

import org.valrino.api.command.CommandException;
import org.valrino.api.mq.MqException;
import org.valrino.api.mq.MqQmanagerManager;
import org.valrino.api.mq.MqQueue;
import org.valrino.api.mq.ibm.IBMMqQueue;
import org.valrino.api.mq.ibm.enums.MqQueueAttributeEnum;

public class CreateMqQueueCommand extends QflexCommand {
    private QmanagerDAO qmanagerDao = DaoFactory.getQmanagerDao();
    private CreateQueueForm form;

    public CreateMqQueueCommand(CreateQueueForm form) {
        this.form = form;
    }

    @Override
    public void execute() throws CommandException {
        // Starts as null so the finally block closes only a connection that was actually opened.
        MqQmanagerManager manager = null;
        try {
            Qmanager qmanager = qmanagerDao.findByPK(form.get("qmanager_id"));
            manager = IBMMqUtil.createMqQmanagerManager(qmanager);
            manager.setQueue(createMqQueue(form));
        } catch (MqException e) {
            QflexLoggerFactory.MQ_LOGGER.error(e.getMessage(), e);
            throw new CommandException(e.getMessage(), e);
        } finally {
            try {
                // A close failure is only logged, so it cannot hide an exception already thrown
                // from the try block.
                if (manager != null) manager.close();
            } catch (MqException e) {
                QflexLoggerFactory.MQ_LOGGER.error(e.getMessage(), e);
            }
        }
    }

    /**
     * Sets just three attributes, taken unchecked from the form keys queue_nm, queue_tp and
     * queueDescription.
     */
    protected MqQueue createMqQueue(CreateQueueForm form) {
        IBMMqQueue queue = new IBMMqQueue();

        queue.addAttribute(MqQueueAttributeEnum.Q_NAME, form.get("queue_nm"));
        queue.addAttribute(MqQueueAttributeEnum.Q_TYPE, form.get("queue_tp"));
        queue.addAttribute(MqQueueAttributeEnum.Q_DESC, form.get("queueDescription"));

        return queue;
    }
}
