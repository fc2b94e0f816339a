package com.valrino.qflex.business.commands.alerts.triggers;

import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.data.Queue;
import com.valrino.qflex.util.IBMMqUtil;
import com.valrino.qflex.util.QflexLoggerFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.valrino.api.command.CommandException;
import org.valrino.api.mq.MqException;
import org.valrino.api.mq.MqMessagePreserver;
import org.valrino.api.mq.MqQmanagerManager;
import org.valrino.api.mq.MqQueue;
import org.valrino.api.mq.ibm.IBMMqMessage;

/**
 * Trigger for Queue monitor that is able to identify a stale messages
 * of a certain priority. The "message_ids" map keeps track of all messages for a queue
 * that match the priority specified in the monitor's condition parameter.
 * Messages that have been in the queue since the last cycle are used to determine if the message
 * is stale. If a stale message is found, the task stores the messages in the
 * crossJobData attribute, at which point this trigger will return a success, passing control over
 * to the correct response.
 *
 */
public class StaleMessageFilteredByPriorityTrigger implements ConditionTrigger {

    public static final String MESSAGE_IDS_PARAM = "message_ids";

    /**
     * Pairs a message id with the time this trigger first saw it, in ms. Equality and hash use
     * both fields.
     */
    public static class CrossJobMapEntry {

        private final String messageId;
        private final long putTime;

        public CrossJobMapEntry(String messageId, long putTime) {
            this.messageId = messageId;
            this.putTime = putTime;
        }

        public String getMessageId() {
            return messageId;
        }

        public long getPutTime() {
            return putTime;
        }

        @Override
        public int hashCode() {
            int hash = 7;
            hash = 43 * hash + Objects.hashCode(this.messageId);
            hash = 43 * hash + (int) (this.putTime ^ (this.putTime >>> 32));
            return hash;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            final CrossJobMapEntry other = (CrossJobMapEntry) obj;
            if (this.putTime != other.putTime) {
                return false;
            }
            if (!Objects.equals(this.messageId, other.messageId)) {
                return false;
            }
            return true;
        }
    }

    @Override
    public boolean check(Monitor monitor, Map<String, Object> sharedData) throws CommandException {
        // The "monitor" entry must be a mutable map that persists between runs. If it is absent,
        // this throws.
        Map crossJobData = (Map) sharedData.get("monitor");
        // On the first run an empty store is created and kept in crossJobData.
        Map<String, CrossJobMapEntry> storedMessageIds = (Map<String, CrossJobMapEntry>) crossJobData.computeIfAbsent(MESSAGE_IDS_PARAM, k -> new HashMap<>());
        boolean staleFound = false;
        // If the id query fails, the check returns false and the store below is left as it was.
        Map<String, CrossJobMapEntry> messageIds = Collections.emptyMap();
        Queue queue = (Queue) monitor.getMonitorObject();
        Qmanager qmanager = monitor.getQmanager();
        MqQmanagerManager manager = null;
        try {
            manager = IBMMqUtil.createMqQmanagerManager(qmanager);
            // Only messages whose priority equals the param are tracked. Duplicate ids would make
            // toMap throw.
            messageIds = manager.getMessageIds(queue.getQueue_nm(),
                    message -> message.priority == monitor.getTrig_condition_param().intValue()
            ).stream(
            ).collect(
                    Collectors.toMap(
                            entry -> entry,
                            entry -> new CrossJobMapEntry(entry, System.currentTimeMillis())
                    )
            );
            QflexLoggerFactory.MONITOR_LOGGER.debug("Received the following message ids for queue [{}] - {}", queue.getQueue_nm(), messageIds);
        } catch (MqException ex) {
            QflexLoggerFactory.MQ_LOGGER.error(ex.getMessage(), ex);
            return false;
        } finally {
            try {
                if (manager != null) {
                    manager.close();
                }
            } catch (MqException ex) {
                QflexLoggerFactory.MQ_LOGGER.error(ex.getMessage(), ex);
            }
        }

        // The stored entry wins, so a message keeps its first-seen time. Ids no longer on the
        // queue drop out.
        Map<String, CrossJobMapEntry> joinedMessageIds = messageIds.entrySet().stream().map(
                entry -> storedMessageIds.getOrDefault(entry.getKey(), entry.getValue())
        ).collect(
                Collectors.toMap(
                        entry -> entry.getMessageId(),
                        entry -> entry
                )
        );

        // The map is updated in place so the object held in crossJobData stays the same.
        storedMessageIds.clear();
        storedMessageIds.putAll(joinedMessageIds);

        // Minutes to ms; e.g. an occurrence interval of 10 gives 600000.
        long staleInterval = monitor.getOccurrence_interval().intValue() * 60 * 1000L;

        // A message is stale once it has been seen for longer than the interval. A message first
        // seen this run has age near 0, so it cannot be stale yet.
        List<String> staleMessageIds = joinedMessageIds.values().stream().filter(
                entry -> ((System.currentTimeMillis() - entry.getPutTime()) > staleInterval)
        ).map(CrossJobMapEntry::getMessageId
        ).toList();

        staleFound = !staleMessageIds.isEmpty();

        if (staleFound) {
            try {
                // This opens a new connection, because the first one was closed in the finally
                // above.
                manager = IBMMqUtil.createMqQmanagerManager(qmanager);
                List<IBMMqMessage> staleMessages = new ArrayList(staleMessageIds.size());
                // Each fetched message is copied into staleMessages, which is then placed in
                // crossJobData for the response.
                manager.getMessagesByIds(
                        queue.getQueue_nm(),
                        staleMessageIds.toArray(new String[]{}),
                        (MqMessagePreserver & Serializable) (message) -> {
                            staleMessages.add(new IBMMqMessage(message));
                        }
                );

                //place messages to cross job data for response to pickup
                crossJobData.put("stale_messages", staleMessages);

                // The queue attributes are read over the same connection.
                MqQueue queueInfo = manager.getQueue(queue.getQueue_nm());
                if (queueInfo != null) {
                    //place q attributes in shared data so they don't have to be looked up later
                    sharedData.put("Q_ATTRS", queueInfo);
                }

            } catch (MqException ex) {
                QflexLoggerFactory.MQ_LOGGER.error(ex.getMessage(), ex);
                staleFound = false;
            } finally {
                try {
                    if (manager != null) {
                        manager.close();
                    }
                } catch (MqException ex) {
                    QflexLoggerFactory.MQ_LOGGER.error(ex.getMessage(), ex);
                }
            }
        }
        // This is true only when stale ids were found and fetching the messages succeeded.
        return staleFound;
    }
}
