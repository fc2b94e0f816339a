/*
 * Puts the message held in the transfer object onto one queue after filling in its reply-to
 * details. The reply-to target is taken first from a stored queue id, or else from names the
 * caller supplies. Then the destination queue and its company's queue manager are looked up, a
 * manager connection is opened, the message is put and the connection is closed.
 */
package com.valrino.qflex.business.commands.browser;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.browser.transferobjects.PutMessageOnQueueTO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.business.daos.QueueDAO;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.data.Queue;
import com.valrino.qflex.util.IBMMqUtil;
import com.valrino.qflex.util.QflexLoggerFactory;

import org.apache.commons.lang3.StringUtils;
import org.valrino.api.command.CommandException;
import org.valrino.api.mq.MqException;
import org.valrino.api.mq.MqMessage;
import org.valrino.api.mq.MqMessageHeader;
import org.valrino.api.mq.MqQmanagerManager;

public class PutMessageOnQueueCommand extends QflexCommand {
    
    private QmanagerDAO qmanagerDao = DaoFactory.getQmanagerDao();
    private QueueDAO queueDao = DaoFactory.getQueueDao();

    private PutMessageOnQueueTO to;
    
    public PutMessageOnQueueCommand(PutMessageOnQueueTO to) {
        this.to = to;
    }
    
    public void execute() throws CommandException {
        MqMessage message = to.getMessage();
        MqMessageHeader header = message.getMessageHeader();
        
        // A reply-to queue id wins over names: for example, with both an id and a typed queue
        // name, only the id is used. When the id is absent and the name is blank, the header is
        // left unchanged.
        if (to.getReplyto_queue_id() != null) {
            Queue replyQueue = queueDao.findByPK(to.getReplyto_queue_id());
            Qmanager replyQmanager = qmanagerDao.findByPK(replyQueue.getQmanager_id());
            header.setReplyToQmanagerName(replyQmanager.getQmanager_nm());
            header.setReplyToQueueName(replyQueue.getQueue_nm());
        } else if (StringUtils.isNotBlank(to.getReplyto_queue_nm())) {
            // Only the queue name is tested for blankness; the queue manager name is copied as
            // given, even when it is empty.
            header.setReplyToQmanagerName(to.getReplyto_qmanager_nm());
            header.setReplyToQueueName(to.getReplyto_queue_nm());
        }
        
        Queue queue = queueDao.findByPK(to.getQueue_id());
        // A queue of another company is reported as not found and is never used.
        Qmanager qmanager = qmanagerDao.findCompanyQmanager(to.getCompany_id(), queue.getQmanager_id());
        MqQmanagerManager manager = null;
        try {
            manager = IBMMqUtil.createMqQmanagerManager(qmanager);
            manager.putMessage(queue.getQueue_nm(), to.getMessage());
        } catch (MqException e) {
            // MQ failures are logged and rethrown as a CommandException.
            QflexLoggerFactory.MQ_LOGGER.error(e.getMessage(), e);
            throw new CommandException(e.getMessage(), e);
        } finally {
           // A close failure is only logged, so it cannot hide an earlier failure.
           try {
               if (manager != null) {
                   manager.close();
               }
           } catch (MqException e) {
               QflexLoggerFactory.MQ_LOGGER.error(e.getMessage(), e);
           }
        }
    }
    
    public PutMessageOnQueueTO getTO() {
        return to;
    }

}
