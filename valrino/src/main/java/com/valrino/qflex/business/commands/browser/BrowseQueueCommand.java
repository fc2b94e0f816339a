/*
 * Reads a range of messages from one queue and hands them back in the transfer object. The queue
 * is looked up by id, and its queue manager is then looked up within the caller's company. A
 * manager connection is opened for it, and the messages between the start and end positions are
 * set on the TO together with the queue. The connection is closed in a finally block whatever the
 * outcome.
 */
package com.valrino.qflex.business.commands.browser;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.browser.transferobjects.BrowseQueueTO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.business.daos.QueueDAO;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.data.Queue;
import com.valrino.qflex.util.IBMMqUtil;
import com.valrino.qflex.util.QflexLoggerFactory;

import java.util.List;

import org.valrino.api.command.CommandException;
import org.valrino.api.mq.MqException;
import org.valrino.api.mq.MqMessage;
import org.valrino.api.mq.MqQmanagerManager;

public class BrowseQueueCommand extends QflexCommand {
    
    private QmanagerDAO qmanagerDao = DaoFactory.getQmanagerDao();
    private QueueDAO queueDao = DaoFactory.getQueueDao();
    private BrowseQueueTO to;
    
    public BrowseQueueCommand(BrowseQueueTO to) {
        this.to = to;
    }
    
    public void execute() throws CommandException {
        Queue queue = queueDao.findByPK(to.getQueue_id());
        // The queue manager is found through the queue, so the queue lookup must come first.
        // A queue of another company is reported as not found and is never used.
        Qmanager qmanager = qmanagerDao.findCompanyQmanager(to.getCompany_id(), queue.getQmanager_id());
        // The queue is set before any MQ call, so it is on the TO even when reading the messages
        // fails.
        to.setQueue(queue);
        MqQmanagerManager manager = null;
        try {
            manager = IBMMqUtil.createMqQmanagerManager(qmanager);
            List<MqMessage> messages = manager.getSelectedMessages(queue.getQueue_nm(), to.getStartPos(), to.getEndPos());
            to.setMessages(messages);
        } catch (MqException e) {
            QflexLoggerFactory.MQ_LOGGER.error(e.getMessage(), e);
            throw new CommandException(e.getMessage(), e);
        } finally {
           // A close failure is only logged, so it cannot replace an exception already thrown from
           // the try block.
           try {
               if (manager != null) {
                   manager.close();
               }
           } catch (MqException e) {
               QflexLoggerFactory.MQ_LOGGER.error(e.getMessage(), e);
           }
        }        
    }
    
    /**
     * Callers read the messages and the queue from here after execute returns.
     */
    public BrowseQueueTO getTO() {
        return to;
    }
    
}
