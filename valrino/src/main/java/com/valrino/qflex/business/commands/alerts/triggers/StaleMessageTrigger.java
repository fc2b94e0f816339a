/*
 * Decides whether a queue monitor should fire because messages stay on the queue. check compares
 * the queue's current message ids with those kept from the previous run in the cross-job map found
 * under "monitor" in sharedData; an id seen in both runs counts as stale. When stale ids are found
 * it reconnects to fetch those messages and the queue attributes, then stores the current ids for
 * the next run.
 */
package com.valrino.qflex.business.commands.alerts.triggers;

import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.data.Queue;
import com.valrino.qflex.util.IBMMqUtil;
import com.valrino.qflex.util.QflexLoggerFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.valrino.api.command.CommandException;
import org.valrino.api.mq.MqException;
import org.valrino.api.mq.MqMessagePreserver;
import org.valrino.api.mq.MqQmanagerManager;
import org.valrino.api.mq.MqQueue;
import org.valrino.api.mq.ibm.IBMMqMessage;

public class StaleMessageTrigger implements ConditionTrigger {

    /**
     * Key under which the ids read by the last check are kept in the cross-job map.
     */
    public static final String MESSAGE_IDS_PARAM = "message_ids";

    public StaleMessageTrigger() {
    }

    public boolean check(Monitor monitor, Map<String, Object> sharedData) throws CommandException {
        // When ids come back this must be a mutable map that is kept between runs, since the
        // stored id set lives in it.
        Map<String, Object> crossJobData = (Map<String, Object>) sharedData.get("monitor");

        boolean staleFound = false;
        List<String> messageIds = Collections.emptyList();
        Queue queue = (Queue) monitor.getMonitorObject();
        Qmanager qmanager = monitor.getQmanager();
        MqQmanagerManager manager = null;
        try {
            manager = IBMMqUtil.createMqQmanagerManager(qmanager);
            // Each connection is opened and closed within its own try block. A failed read leaves
            // messageIds empty, so the check returns false and the stored ids stay as they were.
            messageIds = manager.getMessageIds(queue.getQueue_nm(), monitor.getTrig_condition_param().intValue());
            QflexLoggerFactory.MONITOR_LOGGER.debug("Received the following message ids for queue [{}] - {}", queue.getQueue_nm(), messageIds);
        } catch ( MqException ex ) {
            QflexLoggerFactory.MQ_LOGGER.error(ex.getMessage(), ex);
        } finally {
            try { if ( manager != null ) { manager.close(); } } catch ( MqException ex ) {
                QflexLoggerFactory.MQ_LOGGER.error(ex.getMessage(), ex);
            }
        }

        if ( !messageIds.isEmpty() ) {
            Set<String> storedMessageIds = (Set<String>) crossJobData.get(MESSAGE_IDS_PARAM);
            // The first run that gets ids only records them and cannot report anything stale.
            if ( storedMessageIds == null ) {
                storedMessageIds = new HashSet<>();
                crossJobData.put(MESSAGE_IDS_PARAM, storedMessageIds);
            } else {
                Set<String> staleMessageIds = new HashSet<>(messageIds);
                // Intersection of fresh and stored ids: stored {A,B,C} and fresh {B,C,D} give
                // {B,C}, messages still present since the last check.
                staleMessageIds.retainAll(storedMessageIds);

                QflexLoggerFactory.MONITOR_LOGGER.debug("Comparing stored message ids: {} with fresh ids: {} XXX INTERSECTION: {}",
                        storedMessageIds, messageIds, staleMessageIds);

                staleFound = !staleMessageIds.isEmpty();
                if ( staleFound ) {
                    try {
                        manager = IBMMqUtil.createMqQmanagerManager(qmanager);
                        List<IBMMqMessage> staleMessages = new ArrayList<>(staleMessageIds.size());
                        // Each fetched message is wrapped as an IBMMqMessage and collected; the
                        // list goes into the cross-job map under "stale_messages".
                        manager.getMessagesByIds(queue.getQueue_nm(), staleMessageIds.toArray(new String[]{}),
                                (MqMessagePreserver & Serializable) message -> staleMessages.add(new IBMMqMessage(message)));
                        crossJobData.put("stale_messages", staleMessages);
                        MqQueue queueInfo = manager.getQueue(queue.getQueue_nm());
                        if ( queueInfo != null ) {
                            sharedData.put("Q_ATTRS", queueInfo);
                        }
                    } catch ( MqException ex ) {
                        // If the stale messages or the queue attributes cannot be read the trigger
                        // does not fire, though the fresh ids are still stored below.
                        staleFound = false;
                        QflexLoggerFactory.MQ_LOGGER.error(ex.getMessage(), ex);
                    } finally {
                        try { if ( manager != null ) { manager.close(); } } catch ( MqException ex ) {
                            QflexLoggerFactory.MQ_LOGGER.error(ex.getMessage(), ex);
                        }
                    }
                }
            }

            // Refills the set in place, so the instance held by the cross-job map now holds the
            // fresh ids; in the example above it becomes {B,C,D}.
            storedMessageIds.clear();
            storedMessageIds.addAll(messageIds);
        }

        return staleFound;
    }
}
