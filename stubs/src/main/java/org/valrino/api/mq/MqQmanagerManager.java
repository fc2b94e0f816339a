// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.mq;

import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import com.ibm.mq.MQMessage;

/**
 * A client connection to one queue manager: its objects through PCF commands (which need the
 * command server), its messages through MQI calls. Every failure is an MqException carrying the MQ
 * reason code.
 */
public interface MqQmanagerManager {

    boolean isOpen() throws MqException;

    /** Whether the command server takes PCF commands on the configured command queue. */
    boolean isCommandServerOpen() throws MqException;

    void close() throws MqException;

    MqQmanager getQmanager() throws MqException;

    /** ALTER QMGR with the attributes of the given IBMMqQmanager. */
    void setQmanager(MqQmanager qmanager) throws MqException;

    List<MqQueue> getAllQueues() throws MqException;

    /** The queue, or an IBMMqQueue with a blank name when there is none of that name. */
    MqQueue getQueue(String queueName) throws MqException;

    /** DEFINE (new name) or ALTER (existing name) with the attributes of the given IBMMqQueue. */
    void setQueue(MqQueue queue) throws MqException;

    void deleteQueue(String queueName) throws MqException;

    List<MqChannel> getAllChannels() throws MqException;

    /** The channel with its status; MQRCCF_CHANNEL_NOT_FOUND when there is none of that name. */
    MqChannel getChannel(String channelName) throws MqException;

    /** DEFINE (new name) or ALTER (existing name) with the attributes of the given IBMMqChannel. */
    void setChannel(MqChannel channel) throws MqException;

    /** DELETE CHANNEL; MQRCCF_CHANNEL_NOT_FOUND when there is none of that name. */
    void deleteChannel(String channelName) throws MqException;

    List<MqTopic> getAllTopics() throws MqException;

    /** The topic, or one with a blank name when there is none of that name. */
    MqTopic getTopic(String topicName) throws MqException;

    /**
     * RESET QSTATS: the counts since the previous reset, which this resets. Null names mean every
     * local queue; queues whose names start with one of the exclude prefixes are left out.
     */
    List<MqQueueStat> getQueueStats(String[] excludePrefixes, String[] queueNames) throws MqException;

    /** Status of the running channel instances; null names mean all, excluded prefixes are left out. */
    List<MqChannelStat> getChannelStats(String[] channelNames, Set<String> excludePrefixes) throws MqException;

    /** Queue status; null attributes mean all of them. */
    List<MqQueueStatus> getQueueStatus(String queueName, int[] attributes) throws MqException;

    /** Destructive read of the configuration events on SYSTEM.ADMIN.CONFIG.EVENT (PCF messages). */
    List<MQMessage> getConfigChangeEventMessages() throws MqException;

    void putMessage(String queueName, MqMessage message) throws MqException;

    /** Browse by position: messages start to end (1-based, inclusive; 0 means the first or the last). */
    List<MqMessage> getSelectedMessages(String queueName, int start, int end) throws MqException;

    List<MqMessage> getAllMessages(String queueName) throws MqException;

    /** Browse the message with this id (hex); MQRC_NO_MSG_AVAILABLE when it is not on the queue. */
    MqMessage getMessageById(String queueName, String messageId) throws MqException;

    /** Browse the messages with these ids, handing each one found to the preserver. */
    void getMessagesByIds(String queueName, String[] messageIds, MqMessagePreserver preserver) throws MqException;

    /** Ids of the first max messages (all when max is 0 or less). */
    List<String> getMessageIds(String queueName, int max) throws MqException;

    List<String> getMessageIds(String queueName, Predicate<MQMessage> filter) throws MqException;

    /** Destructive get of up to max messages. */
    List<MQMessage> consumeMessages(String queueName, int max) throws MqException;

    /** Destructive get of the messages with these ids. */
    void consumeMessagesByIds(String queueName, List<String> messageIds) throws MqException;
}
