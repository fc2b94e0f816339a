/*
 * Drains stored messages from MQ queues into the message service for every application of one
 * company. execute walks each application's QUEUE destinations with STORE purpose and calls
 * consumeMessages in batches of 200 until an empty batch comes back. Each batch goes through
 * convertMessages and convertMessage and is then passed to MessageService.put. getConnection opens
 * queue manager connections on demand and caches them by queue manager id in a map that lives for
 * one application's destinations, and the finally block closes them all. An MqException on one
 * destination is logged, and the loop moves on to the next destination.
 */
package com.valrino.qflex.business.commands.queues;

import com.ibm.mq.MQMessage;
import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.ApplicationDAO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.business.daos.QueueDAO;
import com.valrino.qflex.data.Application;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.data.Queue;
import com.valrino.qflex.data.enums.DestinationPurposeTypeEnum;
import com.valrino.qflex.data.enums.DestinationTypeEnum;
import com.valrino.qflex.statistics.data.Message;
import com.valrino.qflex.statistics.service.MessageService;
import com.valrino.qflex.util.IBMMqUtil;
import com.valrino.qflex.util.QflexLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.valrino.api.command.CommandException;
import org.valrino.api.mq.MqException;
import org.valrino.api.mq.MqMessageHeader;
import org.valrino.api.mq.MqQmanagerManager;
import org.valrino.api.mq.ibm.IBMMqMessage;

public class CollectQueueMessagesCommand extends QflexCommand {
    /**
     * Selects the applications to scan and is stamped on every converted message.
     */
    private Long companyId;

    private QmanagerDAO qmanagerDao = DaoFactory.getQmanagerDao();
    private ApplicationDAO applicationDao = DaoFactory.getApplicationDao();
    private QueueDAO queueDAO = DaoFactory.getQueueDao();

    public CollectQueueMessagesCommand(Long companyId) {
        this.companyId = companyId;
    }

    @Override
    public void execute() throws CommandException {
        List<Application> applications = applicationDao.findApplicationsByCompany(companyId);
        // A null application list means nothing is collected; an empty list does the same by
        // skipping the loop.
        if (applications != null) {
            for (Application application : applications) {
                List<Queue> destinations = queueDAO.findDestinationsByApplication(
                        application.getApplication_id(),
                        DestinationTypeEnum.QUEUE, DestinationPurposeTypeEnum.STORE);
                if (destinations != null) {
                    MessageService messageService = DaoFactory.getMessageService();

                    // The cache is rebuilt per application, so two applications on the same queue
                    // manager each open and close their own connection.
                    Map<Long, MqQmanagerManager> connectionLookup = new HashMap<Long, MqQmanagerManager>();

                    try {
                        for (Queue destination : destinations) {
                            // This try is per destination: an MqException stops only that queue,
                            // batches already put stay stored, and the next destination is still
                            // processed. A CommandException is not caught here and ends execute,
                            // though the finally block still closes the cached connections.
                            try {
                                List<MQMessage> messages;
                                // The loop ends only on an empty batch. If each call returns at
                                // most 200 messages, a queue holding 450 takes calls returning
                                // 200, 200, 50 and a final empty one, so four calls and three
                                // puts.
                                while (!(messages = consumeMessages(destination, connectionLookup, 200)).isEmpty()) {
                                    List<Message> convertedMessages = convertMessages(messages, companyId,
                                            destination.getQmanager_id(), destination.getQueue_nm(), destination.getQueue_id());
                                    messageService.put(convertedMessages);
                                }
                            } catch (MqException e) {
                                QflexLoggerFactory.MQ_LOGGER.error(e.getMessage(), e);
                            }
                        }
                    } finally {
                        // Once the application's queues are done with, its connections are closed.
                        for (MqQmanagerManager manager : connectionLookup.values()) {
                            // A failed close is logged and not rethrown, so the remaining managers
                            // are still closed.
                            try {
                                manager.close();
                            } catch (MqException e) {
                                QflexLoggerFactory.MQ_LOGGER.error(e.getMessage(), e);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks the id up in the cache first; only on a miss is the Qmanager loaded and a new
     * connection created and stored, so later destinations on that queue manager reuse it.
     */
    protected MqQmanagerManager getConnection(Long qmanagerId, Map<Long, MqQmanagerManager> connectionLookup)
            throws CommandException, MqException {
        MqQmanagerManager rv = connectionLookup.get(qmanagerId);
        if (rv == null) {
            Qmanager qmanager = qmanagerDao.findByPK(qmanagerId);
            rv = IBMMqUtil.createMqQmanagerManager(qmanager);
            connectionLookup.put(qmanager.getQmanager_id(), rv);
        }
        return rv;
    }

    /**
     * Returns null for null input; otherwise a list of the same size and order, each raw message
     * wrapped in IBMMqMessage before conversion.
     */
    protected List<Message> convertMessages(List<MQMessage> messages,
                                            long companyId, long qmanagerId, String queueName, Long queueId) {
        if (messages != null) {
            List<Message> rv = new ArrayList<Message>(messages.size());

            for (MQMessage message : messages) {
                rv.add(convertMessage(new IBMMqMessage(message), companyId, qmanagerId, queueName, queueId));
            }

            return rv;
        }

        return null;
    }

    protected Message convertMessage(IBMMqMessage input,
                                     long companyId, long qmanagerId, String queueName, Long queueId) {
        Message rv = new Message();

        // A fresh random UUID is given on every conversion, so one MQ message collected twice gets
        // two different messageIds; the MQ id itself is kept separately by setId.
        rv.setMessageId(UUID.randomUUID());

        rv.setId(input.getId());
        rv.setData(input.getData());
        rv.setDescription(input.getDescription());

        MqMessageHeader header = input.getMessageHeader();

        rv.setAccountingToken(header.getAccountingToken());
        rv.setApplicationId(header.getApplicationId());
        rv.setApplicationOrigin(header.getApplicationOrigin());
        rv.setBackoutCount(header.getBackoutCount());
        // Header fields of this kind are stored as the String form of their getValue(), and a
        // missing header value stays null instead of failing.
        rv.setCoa(header.getCoa() == null ? null : String.valueOf(header.getCoa().getValue()));
        rv.setCod(header.getCod() == null ? null : String.valueOf(header.getCod().getValue()));
        rv.setCodePage(header.getCodePage());
        rv.setCorrelationId(header.getCorrelationId());
        rv.setException(header.getException() == null ? null : String.valueOf(header.getException().getValue()));
        rv.setExpiration(header.getExpiration() == null ? null : String.valueOf(header.getExpiration().getValue()));
        rv.setExpiry(header.getExpiry());
        rv.setGroupId(header.getGroupId());
        rv.setMessageFormat(header.getMessageFormat());
        rv.setMessageType(header.getMessageType() == null ? null : String.valueOf(header.getMessageType().getValue()));
        rv.setNan(header.isNan());
        rv.setOffset(header.getOffset());
        rv.setPan(header.isPan());
        rv.setPassCorrelationId(header.isPassCorrelationId());
        rv.setPersistence(header.getPersistence() == null ? null : String.valueOf(header.getPersistence().getValue()));
        rv.setPriority(header.getPriority());
        rv.setPutApplicationName(header.getPutApplicationName());
        rv.setPutTime(header.getPutTime() == null ? null : header.getPutTime());
        rv.setReplyToQueueName(header.getReplyToQueueName());
        rv.setReplyToQmanagerName(header.getReplyToQmanagerName());
        rv.setSegment(header.getSegment() == null ? null : String.valueOf(header.getSegment().getValue()));
        rv.setMessageSequenceNumber(header.getMessageSequenceNumber());
        rv.setUserId(header.getUserId());
        rv.setMessageFlags(header.getMessageFlags());
        rv.setOriginalLength(header.getOriginalLength());
        rv.setCharacterSet(header.getCharacterSet());
        rv.setEncoding(header.getEncoding());
        rv.setFeedback(header.getFeedback());

        // These context fields come from the caller, not from the message, so every message in one
        // batch gets the same company, queue manager and queue.
        rv.setCompanyId(companyId);
        rv.setQmanagerId(qmanagerId);
        rv.setQueueName(queueName);
        rv.setQueueId(queueId);

        return rv;
    }

    /**
     * Resolves the connection through getConnection using the destination's queue manager id, then
     * reads from the queue by its name, passing batchSize to the manager.
     */
    protected List<MQMessage> consumeMessages(Queue destination, Map<Long, MqQmanagerManager> connectionLookup,
                                              int batchSize) throws CommandException, MqException {
        Long qmanagerId = destination.getQmanager_id();

        MqQmanagerManager manager = getConnection(qmanagerId, connectionLookup);

        return manager.consumeMessages(destination.getQueue_nm(), batchSize);
    }
}
