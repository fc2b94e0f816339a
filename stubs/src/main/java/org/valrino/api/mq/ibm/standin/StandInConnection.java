/*
 * Stand-in for an IBM MQ queue manager: a client connection to an in-memory StandInQmanager, i.e.
 * one running instance of its server-connection channel, which counts the bytes and messages it
 * moves. PCF commands need the command server; MQI calls do not.
 */
package org.valrino.api.mq.ibm.standin;

import static com.ibm.mq.constants.MQConstants.*;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import com.ibm.mq.MQMessage;

import org.valrino.api.mq.MqChannel;
import org.valrino.api.mq.MqChannelStat;
import org.valrino.api.mq.MqException;
import org.valrino.api.mq.MqMessage;
import org.valrino.api.mq.MqMessagePreserver;
import org.valrino.api.mq.MqQmanager;
import org.valrino.api.mq.MqQmanagerManager;
import org.valrino.api.mq.MqQueue;
import org.valrino.api.mq.MqQueueStat;
import org.valrino.api.mq.MqQueueStatus;
import org.valrino.api.mq.MqTopic;
import org.valrino.api.mq.ibm.IBMMqMessage;
import org.valrino.api.mq.ibm.IBMMqObject;
import org.valrino.api.mq.ibm.IBMMqQueue;

/** A client connection to a stand-in queue manager, and the MqQmanagerManager working over it. */
public final class StandInConnection implements MqQmanagerManager {

    private static final HexFormat HEX = HexFormat.of().withUpperCase();
    /** As a Java client names itself: after its main class, at most 28 characters. */
    static final String APPLICATION_NAME = applicationName(System.getProperty("sun.java.command", "java"));

    private final StandInQmanager qmanager;
    final StandInQmanager.Channel channel;
    final String userId;
    final String mcaJobName;
    /** Date and time the instance started, as CHSTATUS shows them. */
    final String[] started = StandInQmanager.now();
    private final String commandQueue;
    private final String replyQueue;
    long bytesSent;
    long bytesReceived;
    long buffersSent;
    long buffersReceived;
    int messages;
    private boolean open = true;

    StandInConnection(StandInQmanager qmanager, StandInQmanager.Channel channel, String userId, String mcaJobName,
            String commandQueue, String replyQueue) {
        this.qmanager = qmanager;
        this.channel = channel;
        this.userId = userId;
        this.mcaJobName = mcaJobName;
        this.commandQueue = commandQueue;
        this.replyQueue = replyQueue;
    }

    private static String applicationName(String command) {
        String main = command.split(" ")[0];
        return main.length() > 28 ? main.substring(main.length() - 28) : main;
    }

    /** A message the client put: bytes the channel received. */
    void received(int bytes) {
        bytesReceived += bytes;
        buffersReceived++;
        messages++;
    }

    /** A message the client got or browsed: bytes the channel sent. */
    void sent(int bytes) {
        bytesSent += bytes;
        buffersSent++;
        messages++;
    }

    private void connected() throws MqException {
        if (!open) {
            throw StandInQmanager.failure(MQRC_HCONN_ERROR, "the connection to " + qmanager.name + " is closed");
        }
    }

    /** A PCF command: the connection must be open and the command server must take commands. */
    private void command() throws MqException {
        // No authority is checked for these commands or for MQI calls; a real queue manager's
        // object authority manager refuses a user without authority with MQRC_NOT_AUTHORIZED.
        connected();
        int reason = qmanager.commandServerReason(commandQueue, replyQueue);
        if (reason != 0) {
            throw StandInQmanager.failure(reason, "the command server of " + qmanager.name + " takes no commands");
        }
    }

    @Override
    public boolean isOpen() {
        return open;
    }

    @Override
    public boolean isCommandServerOpen() throws MqException {
        connected();
        return qmanager.commandServerReason(commandQueue, replyQueue) == 0;
    }

    @Override
    public void close() {
        if (open) {
            open = false;
            qmanager.disconnect(this);
        }
    }

    @Override
    public MqQmanager getQmanager() throws MqException {
        command();
        return qmanager.qmanagerView();
    }

    @Override
    public void setQmanager(MqQmanager qmgr) throws MqException {
        command();
        qmanager.alterQmanager(this, (IBMMqObject) qmgr);
    }

    @Override
    public List<MqQueue> getAllQueues() throws MqException {
        command();
        return new ArrayList<>(qmanager.queueViews(null));
    }

    @Override
    public MqQueue getQueue(String queueName) throws MqException {
        command();
        List<? extends MqQueue> found = qmanager.queueViews(queueName);
        return found.isEmpty() ? new IBMMqQueue() : found.get(0);
    }

    @Override
    public void setQueue(MqQueue queue) throws MqException {
        command();
        qmanager.defineOrAlterQueue(this, (IBMMqObject) queue);
    }

    @Override
    public void deleteQueue(String queueName) throws MqException {
        command();
        qmanager.deleteQueue(this, queueName);
    }

    @Override
    public List<MqChannel> getAllChannels() throws MqException {
        command();
        return new ArrayList<>(qmanager.channelViews(null));
    }

    @Override
    public MqChannel getChannel(String channelName) throws MqException {
        command();
        List<? extends MqChannel> found = qmanager.channelViews(channelName);
        if (found.isEmpty()) {
            throw StandInQmanager.failure(MQRCCF_CHANNEL_NOT_FOUND, qmanager.name + " has no channel " + channelName);
        }
        return found.get(0);
    }

    @Override
    public void setChannel(MqChannel mqChannel) throws MqException {
        command();
        qmanager.defineOrAlterChannel(this, (IBMMqObject) mqChannel);
    }

    @Override
    public void deleteChannel(String channelName) throws MqException {
        command();
        qmanager.deleteChannel(this, channelName);
    }

    @Override
    public List<MqTopic> getAllTopics() throws MqException {
        command();
        // Always the same four topics from a fixed list, since nothing here defines topics; on a
        // real queue manager DEFINE TOPIC adds to what a listing shows.
        return qmanager.topicNames().stream().map(MqTopic::new).toList();
    }

    @Override
    public MqTopic getTopic(String topicName) throws MqException {
        command();
        return new MqTopic(qmanager.topicNames().stream().filter(t -> t.equals(topicName)).findFirst().orElse(""));
    }

    @Override
    public List<MqQueueStat> getQueueStats(String[] excludePrefixes, String[] queueNames) throws MqException {
        command();
        return qmanager.resetQueueStats(excludePrefixes, queueNames);
    }

    @Override
    public List<MqChannelStat> getChannelStats(String[] channelNames, Set<String> excludePrefixes) throws MqException {
        command();
        return qmanager.channelStats(channelNames, excludePrefixes);
    }

    @Override
    public List<MqQueueStatus> getQueueStatus(String queueName, int[] attributes) throws MqException {
        command();
        // The age comes from put times whatever queue monitoring is set to; a real queue manager
        // reports -1 for the oldest message age while monitoring (MONQ) is off, as it is by
        // default.
        int age = qmanager.oldestMessageAge(queueName);
        boolean asked = attributes == null || Arrays.stream(attributes).anyMatch(a -> a == MQIACF_OLDEST_MSG_AGE);
        return List.of(new MqQueueStatus(asked ? age : null));
    }

    @Override
    public List<MQMessage> getConfigChangeEventMessages() throws MqException {
        connected();
        return qmanager.read(this, StandInQmanager.CONFIG_EVENT_QUEUE, true, m -> true, 0, 0);
    }

    @Override
    public void putMessage(String queueName, MqMessage message) throws MqException {
        try {
            put(queueName, List.of(((IBMMqMessage) message).toMQMessage()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** MQPUT of ready messages as one unit of work (also used by the JMS stand-in). */
    public void put(String queueName, List<MQMessage> messages) throws MqException {
        connected();
        qmanager.put(this, queueName, messages);
    }

    /** Browse of every message on the queue, as copies (also used by the JMS stand-in). */
    public List<MQMessage> browse(String queueName) throws MqException {
        connected();
        return qmanager.read(this, queueName, false, m -> true, 0, 0);
    }

    private List<MQMessage> browse(String queueName, Predicate<MQMessage> match, int skip, int max) throws MqException {
        connected();
        return qmanager.read(this, queueName, false, match, skip, max);
    }

    private static Predicate<MQMessage> withIds(List<String> ids) {
        return m -> ids.stream().anyMatch(id -> id != null && id.trim().equalsIgnoreCase(HEX.formatHex(m.messageId)));
    }

    private static List<MqMessage> views(List<MQMessage> messages) {
        return messages.stream().<MqMessage>map(IBMMqMessage::new).toList();
    }

    @Override
    public List<MqMessage> getSelectedMessages(String queueName, int start, int end) throws MqException {
        int skip = Math.max(start, 1) - 1;
        return end > 0 && end <= skip ? List.of() : views(browse(queueName, m -> true, skip, end > 0 ? end - skip : 0));
    }

    @Override
    public List<MqMessage> getAllMessages(String queueName) throws MqException {
        return views(browse(queueName));
    }

    @Override
    public MqMessage getMessageById(String queueName, String messageId) throws MqException {
        List<MqMessage> found = views(browse(queueName, withIds(Arrays.asList(messageId)), 0, 1));
        if (found.isEmpty()) {
            throw StandInQmanager.failure(MQRC_NO_MSG_AVAILABLE, "no message " + messageId + " on " + queueName);
        }
        return found.get(0);
    }

    @Override
    public void getMessagesByIds(String queueName, String[] messageIds, MqMessagePreserver preserver) throws MqException {
        browse(queueName, withIds(Arrays.asList(messageIds)), 0, 0).forEach(preserver::store);
    }

    @Override
    public List<String> getMessageIds(String queueName, int max) throws MqException {
        return browse(queueName, m -> true, 0, max).stream().map(m -> HEX.formatHex(m.messageId)).toList();
    }

    @Override
    public List<String> getMessageIds(String queueName, Predicate<MQMessage> filter) throws MqException {
        return browse(queueName, filter, 0, 0).stream().map(m -> HEX.formatHex(m.messageId)).toList();
    }

    @Override
    public List<MQMessage> consumeMessages(String queueName, int max) throws MqException {
        connected();
        return qmanager.read(this, queueName, true, m -> true, 0, Math.max(max, 1));
    }

    @Override
    public void consumeMessagesByIds(String queueName, List<String> messageIds) throws MqException {
        connected();
        if (!messageIds.isEmpty()) {
            qmanager.read(this, queueName, true, withIds(messageIds), 0, 0);
        }
    }
}
