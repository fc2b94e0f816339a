/*
 * Reads a single message from a queue. It loads the queue by id and looks up its manager for the
 * transfer object's company. It then opens a manager connection through IBMMqUtil, fetches the
 * message by its id and stores it on the transfer object. An MqException is logged and rethrown as
 * CommandException, and the connection is closed in finally whenever it was created.
 */
package com.valrino.qflex.business.commands.browser;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.browser.transferobjects.ViewQueueMessageTO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.business.daos.QueueDAO;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.data.Queue;
import com.valrino.qflex.util.IBMMqUtil;
import com.valrino.qflex.util.QflexLoggerFactory;

import org.valrino.api.command.CommandException;
import org.valrino.api.mq.MqException;
import org.valrino.api.mq.MqMessage;
import org.valrino.api.mq.MqQmanagerManager;

public class ViewQueueMessageCommand extends QflexCommand {

    private QueueDAO queueDao = DaoFactory.getQueueDao();    
    private QmanagerDAO qmanagerDao = DaoFactory.getQmanagerDao();
    private ViewQueueMessageTO to;
    
    public ViewQueueMessageCommand(ViewQueueMessageTO to) {
        this.to = to;
    }
 
    public void execute() throws CommandException {
        
        Queue queue = queueDao.findByPK(to.getQueue_id());
        Qmanager qmanager = qmanagerDao.findCompanyQmanager(to.getCompany_id(), queue.getQmanager_id());

        // Starting at null lets the finally block tell whether a connection was actually opened
        // before closing it.
        MqQmanagerManager manager = null;
        
        try {

            manager = IBMMqUtil.createMqQmanagerManager(qmanager);
            // The lookup uses the queue's name from the database row, combined with the caller's
            // message id.
            MqMessage msg = manager.getMessageById(queue.getQueue_nm(), to.getMessage_id());
            to.setMessage(msg);
            
        } catch (MqException e) {
            QflexLoggerFactory.MQ_LOGGER.error(e.getMessage(), e);
            throw new CommandException(e.getMessage(), e);
        } finally {
            try {
                if (manager != null) {
                    manager.close();
                }
            } catch (MqException e) {
                QflexLoggerFactory.MQ_LOGGER.error(e.getMessage(), e);
            }
        }
        
    }

    public ViewQueueMessageTO getTO() {
        return to;
    }

}
