/*
 * Fetches the messages with the given ids from one queue and hands the fetch the preserver held in
 * the transfer object. The queue and its company's queue manager are looked up first and the queue
 * is set on the TO. A manager connection is then opened for the fetch and closed afterwards.
 */
package com.valrino.qflex.business.commands.browser;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.browser.transferobjects.SaveQueueMessagesTO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.business.daos.QueueDAO;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.data.Queue;
import com.valrino.qflex.util.IBMMqUtil;
import com.valrino.qflex.util.QflexLoggerFactory;

import org.valrino.api.command.CommandException;
import org.valrino.api.mq.MqException;
import org.valrino.api.mq.MqQmanagerManager;

public class SaveQueueMessagesCommand extends QflexCommand {
    
    private QmanagerDAO qmanagerDao = DaoFactory.getQmanagerDao();
    private QueueDAO queueDao = DaoFactory.getQueueDao();
    private SaveQueueMessagesTO to;
    
    public SaveQueueMessagesCommand(SaveQueueMessagesTO to) {
        this.to = to;
    }
    
    public void execute() throws CommandException {
        Queue queue = queueDao.findByPK(to.getQueue_id());
        // A queue of another company is reported as not found and is never used.
        Qmanager qmanager = qmanagerDao.findCompanyQmanager(to.getCompany_id(), queue.getQmanager_id());
        // Set before the MQ call, so the queue is on the TO even if the fetch fails.
        to.setQueue(queue);
        MqQmanagerManager manager = null;
        try {
            manager = IBMMqUtil.createMqQmanagerManager(qmanager);
            // The caller chooses what happens to the messages by choosing the preserver; the one
            // in this package renders each message through a template to an output stream.
            manager.getMessagesByIds(queue.getQueue_nm(), to.getMessage_ids(), to.getMessagePreserver());
        } catch (MqException e) {
            QflexLoggerFactory.MQ_LOGGER.error(e.getMessage(), e);
            throw new CommandException(e.getMessage(), e);
        } finally {
           // Close runs after both success and failure, and a failure while closing is only
           // logged.
           try {
               if (manager != null) {
                   manager.close();
               }
           } catch (MqException e) {
               QflexLoggerFactory.MQ_LOGGER.error(e.getMessage(), e);
           }
        }
    }
    
    public SaveQueueMessagesTO getTO() {
        return to;
    }
    
}
