/*
 * Copies every message the browser finds on one queue into a file named after the queue and hands
 * that file back on the transfer object. After the queue and its company's queue manager are
 * looked up, a JMS connection, a session and a queue browser are opened in nested blocks and
 * closed in reverse order. Each message from the browser's enumeration is saved to a single-file
 * storage, and only then is the file set on the TO.
 */
package com.valrino.qflex.business.commands.browser;

import com.valrino.jms.SingleFileMessageStorage;
import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.browser.transferobjects.DumpQueueTO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.business.daos.QueueDAO;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.data.Queue;

import java.io.File;
import java.util.Enumeration;
import java.util.UUID;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.QueueBrowser;

import org.valrino.api.command.CommandException;
import org.valrino.api.mq.ibm.enums.WebsphereSSLCipherSpecEnum;
import org.valrino.api.mq.jms.p2p.JMSQueue;
import org.valrino.api.mq.jms.p2p.JMSQueueConnection;
import org.valrino.api.mq.jms.p2p.JMSQueueConnectionFactory;
import org.valrino.api.mq.jms.p2p.JMSQueueSession;

public class DumpQueueCommand extends QflexCommand {
    
    private QmanagerDAO qmanagerDao = DaoFactory.getQmanagerDao();
    private QueueDAO queueDao = DaoFactory.getQueueDao();

    private DumpQueueTO to;
    
    public DumpQueueCommand(DumpQueueTO to) {
        this.to = to;
    }
    
    public void execute() throws CommandException {
        Queue queue = queueDao.findByPK(to.getQueue_id());
        // A queue of another company is reported as not found and is never used.
        Qmanager qmanager = qmanagerDao.findCompanyQmanager(to.getCompany_id(), queue.getQmanager_id());
        String qName = queue.getQueue_nm();
        // Built from the queue name in a folder of its own in the temporary folder, so each dump
        // of the same queue targets its own file; the TO names it once it is complete.
        File file = new File(new File(System.getProperty("java.io.tmpdir"), "queue_dump_" + UUID.randomUUID()), "queue_dump_" + qName + ".xml");
        SingleFileMessageStorage storage = new SingleFileMessageStorage(file);
        
        String qmanagerName = qmanager.getQmanager_nm();
        String channelName = qmanager.getChannel_nm();
        String host = qmanager.getHost_nm();
        int port = qmanager.getPort();
        String username = " ";
        String password = " ";
        WebsphereSSLCipherSpecEnum sslCipherSpec = WebsphereSSLCipherSpecEnum.getEnumOrNull(qmanager.getSsl_cipher_spec());

        try {
            // All connection details come from the queue manager record; each nested finally below
            // closes exactly what its own block opened.
            JMSQueueConnectionFactory factory = new JMSQueueConnectionFactory(qmanagerName, channelName, host, port, sslCipherSpec, username, password);
            JMSQueueConnection connection = factory.getQueueConnection();
            try {
                JMSQueueSession session = connection.createQueueSession();
                try {
                    JMSQueue jmsQueue = new JMSQueue(qmanagerName, qName);

                    // try-with-resources closes the browser before the outer finally blocks close
                    // the session and then the connection.
                    try (QueueBrowser browser = session.getQueueSession().createBrowser(jmsQueue.getQueue())) {
                        Enumeration<Message> messages = browser.getEnumeration();
                        // The storage is opened only after the browser and its enumeration exist,
                        // so a failure creating them leaves no storage open.
                        storage.openStorage();
                        try {
                            while (messages.hasMoreElements()) {//TODO limit count/ size?
                                Message message = messages.nextElement();
                                storage.saveMessage(message);
                            }
                        } finally {
                            // Runs even when saving a message fails, so the storage is closed
                            // before the exception leaves this block.
                            storage.closeStorage();
                        }
                    }
                    // Reached only when every message was saved and the browser closed, so a
                    // failed dump never sets a file on the TO.
                    to.setFile(file);
                } finally {
                    session.close();
                }
            } finally {
                connection.close();
            }
    
        } catch (JMSException jmse) {
            jmse.printStackTrace();
            throw new CommandException(jmse.getMessage(), jmse);
        } 
    }
}
