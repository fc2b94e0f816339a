/*
 * Sends messages read from text in the transfer object onto one queue, committing after every
 * given number of messages when the session is transacted. The queue and its company's queue
 * manager are looked up, and the text is wrapped in a message source. A JMS connection, session
 * and producer are then opened, and sendMessages reads and sends until the source is empty. Any
 * failure is logged and turned into a CommandException, and the finally block closes the
 * connection and the session.
 */
package com.valrino.qflex.business.commands.browser;

import com.valrino.jms.MessageSource;
import com.valrino.jms.StringMessageSource;
import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.browser.transferobjects.RestoreQueueTO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.business.daos.QueueDAO;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.data.Queue;
import com.valrino.qflex.util.QflexLoggerFactory;

import java.io.StringReader;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageProducer;
import javax.jms.QueueSession;
import javax.jms.Session;

import org.valrino.api.command.CommandException;
import org.valrino.api.mq.ibm.enums.WebsphereSSLCipherSpecEnum;
import org.valrino.api.mq.jms.p2p.JMSQueue;
import org.valrino.api.mq.jms.p2p.JMSQueueConnection;
import org.valrino.api.mq.jms.p2p.JMSQueueConnectionFactory;
import org.valrino.api.mq.jms.p2p.JMSQueueSession;

public class RestoreQueueCommand extends QflexCommand {
    
    private QmanagerDAO qmanagerDao = DaoFactory.getQmanagerDao();
    private QueueDAO queueDao = DaoFactory.getQueueDao();

    private RestoreQueueTO to;
    
    public RestoreQueueCommand(RestoreQueueTO to) {
        this.to = to;
    }
    
    public void execute() throws CommandException {
        Queue queue = queueDao.findByPK(to.getQueue_id());
        // The commit batch size: with 100 and 250 messages, commits follow messages 100 and 200,
        // and the final commit covers the last 50. With 0 the counter never matches, so only the
        // final commit runs.
        int messagesPerTransaction = to.getMessagesPerTransaction();
        // A queue of another company is reported as not found and is never used.
        Qmanager qmanager = qmanagerDao.findCompanyQmanager(to.getCompany_id(), queue.getQmanager_id());
        String qName = queue.getQueue_nm();
        // The whole source arrives as one String on the TO and is read by the message source
        // through a StringReader.
        StringMessageSource source = new StringMessageSource(new StringReader(to.getSource()));

        String qmanagerName = qmanager.getQmanager_nm();
        String channelName = qmanager.getChannel_nm();
        String host = qmanager.getHost_nm();
        int port = qmanager.getPort();
        String username = " ";
        String password = " ";
        WebsphereSSLCipherSpecEnum sslCipherSpec = WebsphereSSLCipherSpecEnum.getEnum(qmanager.getSsl_cipher_spec());

        JMSQueueConnectionFactory factory = null;
        JMSQueueConnection connection = null;
        JMSQueueSession session = null;
        try {
            factory = new JMSQueueConnectionFactory(qmanagerName, channelName, host, port, sslCipherSpec, username, password);
            connection = factory.getQueueConnection();
            session = connection.createQueueSession();
            JMSQueue jmsQueue = new JMSQueue(qmanagerName, qName);
            QueueSession s = session.getQueueSession();
            sendMessages(s, s.createProducer(jmsQueue.getQueue()), source, messagesPerTransaction);
        } catch (Exception jmse) {
            QflexLoggerFactory.MQ_LOGGER.error(jmse.getMessage(), jmse);
            throw new CommandException(jmse.getMessage(), jmse);
        } finally {
            // Close failures are only logged, so they never replace an exception thrown from the
            // try block.
            try {
                if (connection != null) {
                    connection.close();
                }
                if (session != null) {
                    session.close();
                }
            } catch (JMSException jmse) {
                QflexLoggerFactory.MQ_LOGGER.error(jmse.getMessage(), jmse);
            }
        }
    }
    
    /**
     * Returns normally only after the final commit and after closing the source. On any failure it
     * rolls back uncommitted sends if the session is transacted, closes the source if it is still
     * open, logs the error and rethrows it wrapped in a RuntimeException.
     */
    private void sendMessages(QueueSession session, MessageProducer producer, MessageSource source, int messages) throws Exception {
        int messageCount = 0;
        try {
            source.open();
            while(source.hasMoreMessages()) {
                Message message = source.nextMessage(session);
                producer.send(message);
                // The counter is reset after each commit, so it counts only the messages sent
                // since the last commit.
                if (++messageCount == messages) {
                    messageCount = 0;
                    commit(session);
                }
            }
            // Commits the partial last batch; when the message count divides evenly by the batch
            // size, this commit covers no messages.
            commit(session);
            source.close();
        } catch (Exception e) {
            // Only the sends since the last commit are rolled back; earlier committed batches stay
            // on the queue.
            if (session.getTransacted()) {
                session.rollback();
            }
            // The state check calls close only on a source that is still open.
            if (MessageSource.State.OPENED == source.getState()) {
                source.close();
            }
            QflexLoggerFactory.MQ_LOGGER.error(e.getMessage(), e);
            throw new RuntimeException(e);
        }
    }
    
    /**
     * In a non-transacted session sends take effect at once, and JMS throws if commit is called
     * there, so commit is skipped.
     */
    private void commit(Session session) throws JMSException {
        if (session.getTransacted()) {
            session.commit();
        }
    }
}
