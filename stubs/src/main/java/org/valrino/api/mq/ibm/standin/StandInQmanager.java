/*
 * Stand-in for an IBM MQ queue manager: no queue manager can run here, so each one that the
 * classpath file mq-standin.properties names (default QM1 on localhost port 1414) is held in memory,
 * once per JVM, with the objects a new queue manager has. Clients reach it only at the host and port
 * that file gives it; any other address fails with the reason code a client gets.
 */
package org.valrino.api.mq.ibm.standin;

import static com.ibm.mq.constants.MQConstants.*;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.function.Predicate;

import com.ibm.mq.MQException;
import com.ibm.mq.MQMessage;
import com.ibm.mq.headers.pcf.PCFMessage;

import org.valrino.api.mq.MqChannelStat;
import org.valrino.api.mq.MqException;
import org.valrino.api.mq.MqQueueStat;
import org.valrino.api.mq.ibm.IBMMqChannel;
import org.valrino.api.mq.ibm.IBMMqObject;
import org.valrino.api.mq.ibm.IBMMqQmanager;
import org.valrino.api.mq.ibm.IBMMqQueue;
import org.valrino.api.mq.ibm.enums.AbstractMqAttributeEnum;
import org.valrino.api.mq.ibm.enums.MqChannelAttributeEnum;
import org.valrino.api.mq.ibm.enums.MqQmanagerAttributeEnum;
import org.valrino.api.mq.ibm.enums.MqQueueAttributeEnum;
import org.valrino.api.mq.ibm.enums.WebsphereSSLCipherSpecEnum;

/**
 * One in-memory queue manager. Attributes are kept by their PCF ids; messages are real MQMessage
 * objects in delivery order. Every operation holds the queue manager's lock.
 */
public final class StandInQmanager {

    static final String SETTINGS = "mq-standin.properties";
    static final String CONFIG_EVENT_QUEUE = "SYSTEM.ADMIN.CONFIG.EVENT";

    private static final Properties SETTINGS_FILE = loadSettings();
    private static final Map<String, StandInQmanager> RUNNING = new HashMap<>();
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH.mm.ss");
    private static final int CCSID = 1208;
    private static final int MAX_MSG = 4194304;
    private static final int UNLIMITED = 999999999;
    /** Attributes that name or date an object: a definition cannot set them. */
    private static final Set<Integer> FIXED = Set.of(MQCA_Q_NAME, MQIA_Q_TYPE, MQCACH_CHANNEL_NAME,
            MQIACH_CHANNEL_TYPE, MQCA_Q_MGR_NAME, MQCA_Q_MGR_IDENTIFIER, MQIA_PLATFORM, MQIA_COMMAND_LEVEL,
            MQCA_CREATION_DATE, MQCA_CREATION_TIME, MQCA_ALTERATION_DATE, MQCA_ALTERATION_TIME);
    /** The topic objects of a new queue manager (nothing defines others). */
    private static final List<String> TOPICS = List.of("SYSTEM.BASE.TOPIC", "SYSTEM.BROKER.ADMIN.STREAM",
            "SYSTEM.BROKER.DEFAULT.STREAM", "SYSTEM.DEFAULT.TOPIC");
    /** The object a DEFINE copies its defaults from, by queue or channel type. */
    private static final Map<Integer, String> QUEUE_DEFAULTS = Map.of(MQQT_LOCAL, "SYSTEM.DEFAULT.LOCAL.QUEUE",
            MQQT_MODEL, "SYSTEM.DEFAULT.MODEL.QUEUE", MQQT_ALIAS, "SYSTEM.DEFAULT.ALIAS.QUEUE",
            MQQT_REMOTE, "SYSTEM.DEFAULT.REMOTE.QUEUE");
    private static final Map<Integer, String> CHANNEL_DEFAULTS = Map.of(MQCHT_SENDER, "SYSTEM.DEF.SENDER",
            MQCHT_SERVER, "SYSTEM.DEF.SERVER", MQCHT_RECEIVER, "SYSTEM.DEF.RECEIVER",
            MQCHT_REQUESTER, "SYSTEM.DEF.REQUESTER", MQCHT_SVRCONN, "SYSTEM.DEF.SVRCONN");

    final String name;
    private final Map<Integer, Object> attributes;
    private final Map<String, Queue> queues = new TreeMap<>();
    private final Map<String, Channel> channels = new TreeMap<>();
    private long lastMessageId = System.currentTimeMillis() * 1000;
    private int connections;

    /** A queue: its attributes, its messages in delivery order and its RESET QSTATS counts. */
    private static final class Queue {
        final Map<Integer, Object> attributes;
        /**
         * Messages live only in this list, so persistent ones are gone when the JVM ends, where a
         * real queue manager logs them and keeps them across a restart.
         */
        final List<MQMessage> messages = new ArrayList<>();
        int enqueued;
        int dequeued;
        int highDepth;
        long resetAt = System.currentTimeMillis();

        Queue(Map<Integer, Object> attributes) {
            this.attributes = attributes;
        }

        int get(int id) {
            return (Integer) attributes.get(id);
        }

        String text(int id) {
            return (String) attributes.get(id);
        }
    }

    /** A channel definition and its running instances (client connections). */
    static final class Channel {
        final Map<Integer, Object> attributes;
        final List<StandInConnection> instances = new ArrayList<>();

        Channel(Map<Integer, Object> attributes) {
            this.attributes = attributes;
        }
    }

    private StandInQmanager(String name) {
        this.name = name;
        String[] now = now();
        // Platform is always Unix and command level always 941, whatever machine runs the JVM,
        // where a real queue manager reports its own; START_STOP_EVENT is enabled, yet no start
        // event is ever put on SYSTEM.ADMIN.QMGR.EVENT.
        attributes = attrs(MQCA_Q_MGR_NAME, name, MQCA_Q_MGR_DESC, "", MQCA_Q_MGR_IDENTIFIER,
                name + "_" + now[0] + "_" + now[1], MQIA_PLATFORM, MQPL_UNIX, MQIA_COMMAND_LEVEL, MQCMDL_LEVEL_941,
                MQIA_CODED_CHAR_SET_ID, CCSID, MQIA_MAX_PRIORITY, 9, MQIA_MAX_MSG_LENGTH, MAX_MSG,
                MQIA_MAX_HANDLES, 256, MQIA_MAX_UNCOMMITTED_MSGS, 10000, MQIA_TRIGGER_INTERVAL, UNLIMITED,
                MQCA_DEAD_LETTER_Q_NAME, "SYSTEM.DEAD.LETTER.QUEUE", MQCA_DEF_XMIT_Q_NAME, "",
                MQCA_COMMAND_INPUT_Q_NAME, "SYSTEM.ADMIN.COMMAND.QUEUE", MQIA_AUTHORITY_EVENT, MQEVR_DISABLED,
                MQIA_INHIBIT_EVENT, MQEVR_DISABLED, MQIA_LOCAL_EVENT, MQEVR_DISABLED, MQIA_REMOTE_EVENT, MQEVR_DISABLED,
                MQIA_CONFIGURATION_EVENT, MQEVR_DISABLED, MQIA_START_STOP_EVENT, MQEVR_ENABLED,
                MQIA_PERFORMANCE_EVENT, MQEVR_DISABLED, MQIA_CHANNEL_AUTO_DEF, MQCHAD_DISABLED,
                MQCA_ALTERATION_DATE, now[0], MQCA_ALTERATION_TIME, now[1]);

        Map<Integer, Object> local = attrs(MQCA_Q_DESC, "", MQIA_MAX_Q_DEPTH, 5000, MQIA_MAX_MSG_LENGTH, MAX_MSG,
                MQIA_INHIBIT_GET, MQQA_GET_ALLOWED, MQIA_INHIBIT_PUT, MQQA_PUT_ALLOWED, MQIA_DEF_PRIORITY, 0,
                MQIA_DEF_PERSISTENCE, MQPER_NOT_PERSISTENT, MQIA_DEFINITION_TYPE, MQQDT_PREDEFINED,
                MQIA_USAGE, MQUS_NORMAL, MQIA_SHAREABILITY, MQQA_SHAREABLE, MQIA_DEF_INPUT_OPEN_OPTION,
                MQOO_INPUT_SHARED, MQIA_MSG_DELIVERY_SEQUENCE, MQMDS_PRIORITY, MQIA_RETENTION_INTERVAL, UNLIMITED,
                MQIA_BACKOUT_THRESHOLD, 0, MQCA_BACKOUT_REQ_Q_NAME, "", MQIA_HARDEN_GET_BACKOUT,
                MQQA_BACKOUT_HARDENED, MQIA_TRIGGER_CONTROL, MQTC_OFF, MQIA_TRIGGER_TYPE, MQTT_FIRST,
                MQIA_TRIGGER_DEPTH, 1, MQIA_TRIGGER_MSG_PRIORITY, 0, MQCA_TRIGGER_DATA, "", MQCA_INITIATION_Q_NAME, "",
                MQCA_PROCESS_NAME, "", MQIA_Q_DEPTH_HIGH_LIMIT, 80, MQIA_Q_DEPTH_LOW_LIMIT, 20,
                MQIA_Q_DEPTH_MAX_EVENT, MQEVR_ENABLED, MQIA_Q_DEPTH_HIGH_EVENT, MQEVR_DISABLED,
                MQIA_Q_DEPTH_LOW_EVENT, MQEVR_DISABLED, MQIA_Q_SERVICE_INTERVAL, UNLIMITED,
                MQIA_Q_SERVICE_INTERVAL_EVENT, MQQSIE_NONE);
        // Only these system queues are created; a new real queue manager has many more, such as
        // SYSTEM.AUTH.DATA.QUEUE, so opening one of those fails here with
        // MQRC_UNKNOWN_OBJECT_NAME.
        for (String q : List.of("SYSTEM.ADMIN.ACCOUNTING.QUEUE", "SYSTEM.ADMIN.CHANNEL.EVENT",
                "SYSTEM.ADMIN.COMMAND.QUEUE", CONFIG_EVENT_QUEUE, "SYSTEM.ADMIN.PERFM.EVENT",
                "SYSTEM.ADMIN.QMGR.EVENT", "SYSTEM.ADMIN.STATISTICS.QUEUE", "SYSTEM.CHANNEL.INITQ",
                "SYSTEM.CHANNEL.SYNCQ", "SYSTEM.CLUSTER.TRANSMIT.QUEUE", "SYSTEM.DEAD.LETTER.QUEUE",
                "SYSTEM.DEFAULT.INITIATION.QUEUE", "SYSTEM.DEFAULT.LOCAL.QUEUE")) {
            addQueue(q, MQQT_LOCAL, local, now);
        }
        queues.get("SYSTEM.CLUSTER.TRANSMIT.QUEUE").attributes.put(MQIA_USAGE, MQUS_TRANSMISSION);
        Map<Integer, Object> model = new LinkedHashMap<>(local);
        model.put(MQIA_DEFINITION_TYPE, MQQDT_TEMPORARY_DYNAMIC);
        addQueue("SYSTEM.DEFAULT.MODEL.QUEUE", MQQT_MODEL, model, now);
        addQueue("SYSTEM.DEFAULT.ALIAS.QUEUE", MQQT_ALIAS, attrs(MQCA_Q_DESC, "", MQCA_BASE_Q_NAME, "",
                MQIA_INHIBIT_GET, MQQA_GET_ALLOWED, MQIA_INHIBIT_PUT, MQQA_PUT_ALLOWED, MQIA_DEF_PRIORITY, 0,
                MQIA_DEF_PERSISTENCE, MQPER_NOT_PERSISTENT), now);
        addQueue("SYSTEM.DEFAULT.REMOTE.QUEUE", MQQT_REMOTE, attrs(MQCA_Q_DESC, "", MQCA_REMOTE_Q_NAME, "",
                MQCA_REMOTE_Q_MGR_NAME, "", MQCA_XMIT_Q_NAME, "", MQIA_INHIBIT_PUT, MQQA_PUT_ALLOWED,
                MQIA_DEF_PRIORITY, 0, MQIA_DEF_PERSISTENCE, MQPER_NOT_PERSISTENT), now);

        Map<Integer, Object> sender = attrs(MQCACH_CONNECTION_NAME, "", MQCACH_XMIT_Q_NAME, "",
                MQIACH_BATCH_SIZE, 50, MQIACH_DISC_INTERVAL, 6000, MQIACH_SHORT_RETRY, 10, MQIACH_SHORT_TIMER, 60,
                MQIACH_LONG_RETRY, UNLIMITED, MQIACH_LONG_TIMER, 1200);
        Map<Integer, Object> receiver = attrs(MQIACH_BATCH_SIZE, 50, MQIACH_PUT_AUTHORITY, MQPA_DEFAULT);
        Map<Integer, Object> requester = attrs(MQCACH_CONNECTION_NAME, "");
        requester.putAll(receiver);
        Map<Integer, Object> svrconn = attrs(MQIACH_MAX_INSTANCES, UNLIMITED, MQIACH_MAX_INSTS_PER_CLIENT,
                UNLIMITED, MQIACH_SHARING_CONVERSATIONS, 10, MQIACH_DISC_INTERVAL, 0);
        addChannel("SYSTEM.DEF.SENDER", MQCHT_SENDER, sender, now);
        addChannel("SYSTEM.DEF.SERVER", MQCHT_SERVER, sender, now);
        addChannel("SYSTEM.DEF.RECEIVER", MQCHT_RECEIVER, receiver, now);
        addChannel("SYSTEM.DEF.REQUESTER", MQCHT_REQUESTER, requester, now);
        addChannel("SYSTEM.DEF.SVRCONN", MQCHT_SVRCONN, svrconn, now);
        addChannel("SYSTEM.ADMIN.SVRCONN", MQCHT_SVRCONN, svrconn, now);
    }

    private void addQueue(String queueName, int type, Map<Integer, Object> template, String[] now) {
        Map<Integer, Object> a = attrs(MQCA_Q_NAME, queueName, MQIA_Q_TYPE, type);
        a.putAll(template);
        if (type == MQQT_LOCAL || type == MQQT_MODEL) {
            a.putAll(attrs(MQCA_CREATION_DATE, now[0], MQCA_CREATION_TIME, now[1]));
        }
        a.putAll(attrs(MQCA_ALTERATION_DATE, now[0], MQCA_ALTERATION_TIME, now[1]));
        queues.put(queueName, new Queue(a));
    }

    private void addChannel(String channelName, int type, Map<Integer, Object> template, String[] now) {
        Map<Integer, Object> a = attrs(MQCACH_CHANNEL_NAME, channelName, MQIACH_CHANNEL_TYPE, type, MQCACH_DESC, "",
                MQIACH_XMIT_PROTOCOL_TYPE, MQXPT_TCP, MQIACH_MAX_MSG_LENGTH, MAX_MSG, MQIACH_HB_INTERVAL, 300,
                MQCACH_SSL_CIPHER_SPEC, "", MQCACH_SSL_PEER_NAME, "", MQIACH_SSL_CLIENT_AUTH, MQSCA_REQUIRED,
                MQCACH_MCA_USER_ID, "");
        a.putAll(template);
        a.putAll(attrs(MQCA_ALTERATION_DATE, now[0], MQCA_ALTERATION_TIME, now[1]));
        channels.put(channelName, new Channel(a));
    }

    private static Map<Integer, Object> attrs(Object... idsAndValues) {
        Map<Integer, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < idsAndValues.length; i += 2) {
            map.put((Integer) idsAndValues[i], idsAndValues[i + 1]);
        }
        return map;
    }

    static String[] now() {
        LocalDateTime now = LocalDateTime.now();
        return new String[] { DATE.format(now), TIME.format(now) };
    }

    // ---- reaching a queue manager ---------------------------------------------------------------

    private static Properties loadSettings() {
        Properties settings = new Properties();
        try (InputStream in = StandInQmanager.class.getClassLoader().getResourceAsStream(SETTINGS)) {
            if (in == null) {
                throw new IllegalStateException(SETTINGS + " is not on the classpath");
            }
            settings.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read " + SETTINGS, e);
        }
        return settings;
    }

    /** A setting of mq-standin.properties, unless a system property of the same name overrides it. */
    private static String setting(String key) {
        return System.getProperty(key, SETTINGS_FILE.getProperty(key, ""));
    }

    /**
     * MQCONNX over a client channel: the queue manager listening at host:port (a blank name takes
     * whichever listens there), then the server-connection channel and its SSL CipherSpec.
     */
    public static StandInConnection connect(String qmgrName, String host, Integer port, String channelName,
            WebsphereSSLCipherSpecEnum cipherSpec, String user, String commandQueue, String replyQueue)
            throws MqException {
        return listeningAt(qmgrName, host, port).accept(channelName, cipherSpec, user, commandQueue, replyQueue);
    }

    /** Settings entries are NAME@host:port, separated by commas. */
    private static synchronized StandInQmanager listeningAt(String qmgrName, String host, Integer port)
            throws MqException {
        boolean listening = false;
        for (String entry : setting("qmanagers").split(",")) {
            int at = entry.lastIndexOf('@');
            int colon = entry.lastIndexOf(':');
            if (at < 0 || colon < at) {
                continue;
            }
            String qm = entry.substring(0, at).trim();
            if (port != null && port == Integer.parseInt(entry.substring(colon + 1).trim())
                    && sameHost(entry.substring(at + 1, colon).trim(), host)) {
                listening = true;
                if (qmgrName == null || qmgrName.isBlank() || qm.equals(qmgrName.trim())) {
                    return RUNNING.computeIfAbsent(qm, StandInQmanager::new);
                }
            }
        }
        throw listening ? failure(MQRC_Q_MGR_NAME_ERROR, "the queue manager at " + host + "(" + port + ") is not " + qmgrName)
                : failure(MQRC_HOST_NOT_AVAILABLE, "nothing listens at " + host + "(" + port + ")");
    }

    private static boolean sameHost(String listener, String host) {
        if (host == null || host.isBlank()) {
            return false;
        }
        try {
            return listener.equalsIgnoreCase(host.trim())
                    || InetAddress.getByName(listener).equals(InetAddress.getByName(host.trim()));
        } catch (UnknownHostException e) {
            return false;
        }
    }

    private synchronized StandInConnection accept(String channelName, WebsphereSSLCipherSpecEnum cipherSpec,
            String user, String commandQueue, String replyQueue) throws MqException {
        Channel channel = channelName == null ? null : channels.get(channelName.trim());
        // Any server-connection channel is accepted, SYSTEM ones included, for any user and with
        // no password check, while a new real queue manager has channel authentication rules that
        // block client connections over SYSTEM.* channels.
        if (channel == null || !Integer.valueOf(MQCHT_SVRCONN).equals(channel.attributes.get(MQIACH_CHANNEL_TYPE))) {
            throw failure(MQRC_UNKNOWN_CHANNEL_NAME, name + " has no server-connection channel " + channelName);
        }
        String sslCipher = (String) channel.attributes.get(MQCACH_SSL_CIPHER_SPEC);
        // Only CipherSpec names are compared: no TLS handshake happens, and SSLCAUTH and SSLPEER
        // are never checked, though a real queue manager enforces both.
        if (!sslCipher.equals(cipherSpec == null ? "" : cipherSpec.name())) {
            throw failure(MQRC_SSL_INITIALIZATION_ERROR, "channel " + channelName + " has SSLCIPH(" + sslCipher
                    + "), the client " + (cipherSpec == null ? "none" : cipherSpec.name()));
        }
        String mcaUser = (String) channel.attributes.get(MQCACH_MCA_USER_ID);
        String userId = !mcaUser.isBlank() ? mcaUser
                : user != null && !user.isBlank() ? user.trim() : System.getProperty("user.name");
        StandInConnection connection = new StandInConnection(this, channel, userId.length() > 12 ? userId.substring(0, 12) : userId,
                String.format("%08X%08X", ProcessHandle.current().pid(), ++connections), commandQueue, replyQueue);
        // MAXINST and MAXINSTC are not enforced, so instances are added without limit, where a
        // real queue manager refuses a connection past either limit.
        channel.instances.add(connection);
        return connection;
    }

    synchronized void disconnect(StandInConnection connection) {
        connection.channel.instances.remove(connection);
    }

    /** An MqException as a client gets it: the reason code, with the MQException as its cause. */
    public static MqException failure(int reason, String detail) {
        return new MqException(lookupReasonCode(reason) + " (" + reason + "): " + detail, reason,
                new MQException(MQCC_FAILED, reason, null));
    }

    /** 0 when the command server takes PCF commands from the command queue, else the reason it does not. */
    synchronized int commandServerReason(String commandQueue, String replyQueue) {
        Queue command = queues.get(commandQueue == null || commandQueue.isBlank()
                ? (String) attributes.get(MQCA_COMMAND_INPUT_Q_NAME) : commandQueue.trim());
        Queue reply = queues.get(replyQueue == null || replyQueue.isBlank() ? "SYSTEM.DEFAULT.MODEL.QUEUE" : replyQueue.trim());
        if (command == null || reply == null) {
            return MQRC_UNKNOWN_OBJECT_NAME;
        }
        return command.get(MQIA_INHIBIT_PUT) == MQQA_PUT_INHIBITED ? MQRC_PUT_INHIBITED
                : command.get(MQIA_INHIBIT_GET) == MQQA_GET_INHIBITED ? MQRC_NO_MSG_AVAILABLE : 0;
    }

    // ---- messages -----------------------------------------------------------------------------

    private Queue known(String queueName) throws MqException {
        Queue queue = queueName == null ? null : queues.get(queueName.trim());
        if (queue == null) {
            throw failure(MQRC_UNKNOWN_OBJECT_NAME, name + " has no queue " + queueName);
        }
        return queue;
    }

    /** The local queue an open resolves to: an alias's base, a remote definition's transmission queue. */
    private Queue resolve(Queue named, boolean output) throws MqException {
        int type = named.get(MQIA_Q_TYPE);
        if (type == MQQT_LOCAL) {
            return named;
        }
        if (type == MQQT_ALIAS) {
            Queue base = queues.get(named.text(MQCA_BASE_Q_NAME));
            if (base == null || base.get(MQIA_Q_TYPE) != MQQT_LOCAL) {
                throw failure(MQRC_UNKNOWN_ALIAS_BASE_Q, named.text(MQCA_Q_NAME) + " has no local base queue");
            }
            return base;
        }
        if (type == MQQT_REMOTE && output) {
            String xmitq = !named.text(MQCA_XMIT_Q_NAME).isBlank() ? named.text(MQCA_XMIT_Q_NAME)
                    : !named.text(MQCA_REMOTE_Q_MGR_NAME).isBlank() ? named.text(MQCA_REMOTE_Q_MGR_NAME)
                    : (String) attributes.get(MQCA_DEF_XMIT_Q_NAME);
            Queue transmission = queues.get(xmitq);
            if (transmission == null || transmission.get(MQIA_Q_TYPE) != MQQT_LOCAL) {
                throw failure(MQRC_UNKNOWN_REMOTE_Q_MGR, "no transmission queue for " + named.text(MQCA_Q_NAME));
            }
            return transmission;
        }
        // A model queue also ends here, while a real queue manager opening a model queue creates a
        // dynamic local queue from it instead of failing.
        throw failure(MQRC_OPTION_NOT_VALID_FOR_TYPE, named.text(MQCA_Q_NAME) + " cannot be opened for "
                + (output ? "output" : "input"));
    }

    /**
     * MQPUT of one or more messages (a unit of work: all are put or none): fills each message's
     * context as a queue manager does (MsgId, put date and time, user, application, CCSID and the
     * queue's default priority and persistence) and queues it by priority. A null connection is the
     * queue manager putting a message of its own.
     */
    synchronized void put(StandInConnection connection, String queueName, List<MQMessage> messages) throws MqException {
        Queue named = known(queueName);
        Queue queue = resolve(named, true);
        if (named.get(MQIA_INHIBIT_PUT) == MQQA_PUT_INHIBITED || queue.get(MQIA_INHIBIT_PUT) == MQQA_PUT_INHIBITED) {
            throw failure(MQRC_PUT_INHIBITED, queueName + " is put-inhibited");
        }
        if (queue.messages.size() + messages.size() > queue.get(MQIA_MAX_Q_DEPTH)) {
            throw failure(MQRC_Q_FULL, queueName + " is full");
        }
        for (MQMessage message : messages) {
            if (length(message) > queue.get(MQIA_MAX_MSG_LENGTH)) {
                throw failure(MQRC_MSG_TOO_BIG_FOR_Q, length(message) + " bytes for " + queueName);
            }
        }
        // The report options in message.report are not acted on: no COA, COD, exception or
        // expiration report is ever generated, here or in read, where a real queue manager sends
        // them to the reply-to queue.
        for (MQMessage message : messages) {
            if (Arrays.equals(message.messageId, MQMI_NONE)) {
                ByteBuffer id = ByteBuffer.allocate(MQ_MSG_ID_LENGTH);
                id.put(String.format("AMQ %-12.12s", name).getBytes(StandardCharsets.US_ASCII)).putLong(++lastMessageId);
                message.messageId = id.array();
            }
            message.putDateTime = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
            // The MQMD carries the format blank-padded to its 8 characters: MQSTR comes back as "MQSTR   ".
            message.format = String.format("%-8.8s", message.format);
            // The queue manager's own messages (connection null) are marked MQAT_JAVA too; a real
            // queue manager marks its own event messages MQAT_QMGR.
            message.putApplicationType = MQAT_JAVA;
            message.putApplicationName = connection == null ? name : StandInConnection.APPLICATION_NAME;
            message.userId = connection == null ? "mqm" : connection.userId;
            if (message.characterSet == MQCCSI_Q_MGR) {
                message.characterSet = (Integer) attributes.get(MQIA_CODED_CHAR_SET_ID);
            }
            if (message.priority == MQPRI_PRIORITY_AS_Q_DEF) {
                message.priority = named.get(MQIA_DEF_PRIORITY);
            }
            if (message.persistence == MQPER_PERSISTENCE_AS_Q_DEF) {
                message.persistence = named.get(MQIA_DEF_PERSISTENCE);
            }
            int position = queue.messages.size();
            if (queue.get(MQIA_MSG_DELIVERY_SEQUENCE) == MQMDS_PRIORITY) {
                while (position > 0 && queue.messages.get(position - 1).priority < message.priority) {
                    position--;
                }
            }
            queue.messages.add(position, message);
            queue.enqueued++;
            queue.highDepth = Math.max(queue.highDepth, queue.messages.size());
            if (connection != null) {
                connection.received(length(message));
            }
        }
    }

    /**
     * MQGET, browsing (copies) or destructive (the messages themselves), in delivery order: the
     * matching messages after the first skip of them, at most max (0 or less: all). Expired messages
     * are discarded first.
     */
    synchronized List<MQMessage> read(StandInConnection connection, String queueName, boolean remove,
            Predicate<MQMessage> match, int skip, int max) throws MqException {
        Queue named = known(queueName);
        Queue queue = resolve(named, false);
        if (named.get(MQIA_INHIBIT_GET) == MQQA_GET_INHIBITED || queue.get(MQIA_INHIBIT_GET) == MQQA_GET_INHIBITED) {
            throw failure(MQRC_GET_INHIBITED, queueName + " is get-inhibited");
        }
        long now = System.currentTimeMillis();
        queue.messages.removeIf(m -> m.expiry > 0 && m.putDateTime.getTimeInMillis() + m.expiry * 100L < now);
        List<MQMessage> found = new ArrayList<>();
        for (Iterator<MQMessage> it = queue.messages.iterator(); it.hasNext() && (max <= 0 || found.size() < max);) {
            MQMessage message = it.next();
            if (match.test(message) && skip-- <= 0) {
                if (remove) {
                    it.remove();
                    queue.dequeued++;
                    rewind(message);
                    found.add(message);
                } else {
                    found.add(copy(message));
                }
                connection.sent(length(message));
            }
        }
        return found;
    }

    private static int length(MQMessage message) {
        try {
            return message.getMessageLength();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void rewind(MQMessage message) {
        try {
            message.seek(0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A browsed copy: the whole MQMD, the body and the message properties. */
    private static MQMessage copy(MQMessage m) {
        MQMessage c = new MQMessage();
        c.report = m.report;
        c.messageType = m.messageType;
        c.expiry = m.expiry;
        c.feedback = m.feedback;
        c.encoding = m.encoding;
        c.characterSet = m.characterSet;
        c.format = m.format;
        c.priority = m.priority;
        c.persistence = m.persistence;
        c.messageId = m.messageId.clone();
        c.correlationId = m.correlationId.clone();
        c.backoutCount = m.backoutCount;
        c.replyToQueueName = m.replyToQueueName;
        c.replyToQueueManagerName = m.replyToQueueManagerName;
        c.userId = m.userId;
        c.accountingToken = m.accountingToken.clone();
        c.applicationIdData = m.applicationIdData;
        c.putApplicationType = m.putApplicationType;
        c.putApplicationName = m.putApplicationName;
        c.putDateTime = (GregorianCalendar) m.putDateTime.clone();
        c.applicationOriginData = m.applicationOriginData;
        c.groupId = m.groupId.clone();
        c.messageSequenceNumber = m.messageSequenceNumber;
        c.offset = m.offset;
        c.messageFlags = m.messageFlags;
        c.originalLength = m.originalLength;
        try {
            byte[] body = new byte[m.getMessageLength()];
            m.seek(0);
            m.readFully(body);
            m.seek(0);
            c.write(body);
            c.seek(0);
            for (Enumeration<String> names = m.getPropertyNames("%"); names.hasMoreElements();) {
                String property = names.nextElement();
                c.setObjectProperty(property, m.getObjectProperty(property));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (MQException e) {
            throw new IllegalStateException(e);
        }
        return c;
    }

    // ---- queue and channel status, statistics ---------------------------------------------------

    /** RESET QSTATS on the named local queues (null: all of them) that no exclude prefix matches. */
    synchronized List<MqQueueStat> resetQueueStats(String[] excludePrefixes, String[] queueNames) throws MqException {
        List<Queue> selected = new ArrayList<>();
        // Statistics are reset whatever PERFMEV is set to; a real queue manager refuses RESET
        // QSTATS with MQRCCF_EVENTS_DISABLED while performance events are disabled, as they are on
        // the queue manager the constructor builds.
        if (queueNames == null) {
            queues.values().stream().filter(q -> q.get(MQIA_Q_TYPE) == MQQT_LOCAL).forEach(selected::add);
        } else {
            for (String queueName : queueNames) {
                Queue queue = known(queueName);
                if (queue.get(MQIA_Q_TYPE) != MQQT_LOCAL) {
                    throw failure(MQRCCF_Q_WRONG_TYPE, queueName + " is not a local queue");
                }
                selected.add(queue);
            }
        }
        long now = System.currentTimeMillis();
        List<MqQueueStat> stats = new ArrayList<>();
        for (Queue queue : selected) {
            String queueName = queue.text(MQCA_Q_NAME);
            if (excludePrefixes == null || Arrays.stream(excludePrefixes).noneMatch(queueName::startsWith)) {
                stats.add(new MqQueueStat(queueName, queue.enqueued, queue.dequeued, queue.highDepth,
                        (now - queue.resetAt) / 1000));
                queue.enqueued = 0;
                queue.dequeued = 0;
                queue.highDepth = queue.messages.size();
                queue.resetAt = now;
            }
        }
        return stats;
    }

    /** Seconds since the oldest message on the local queue was put; 0 when it is empty. */
    synchronized int oldestMessageAge(String queueName) throws MqException {
        Queue queue = known(queueName);
        if (queue.get(MQIA_Q_TYPE) != MQQT_LOCAL) {
            throw failure(MQRCCF_Q_WRONG_TYPE, queueName + " is not a local queue");
        }
        long now = System.currentTimeMillis();
        long oldest = queue.messages.stream().mapToLong(m -> m.putDateTime.getTimeInMillis()).min().orElse(now);
        return (int) ((now - oldest) / 1000);
    }

    /** DISPLAY CHSTATUS: one row per running instance. */
    synchronized List<MqChannelStat> channelStats(String[] channelNames, Set<String> excludePrefixes) {
        List<MqChannelStat> stats = new ArrayList<>();
        for (Channel channel : channels.values()) {
            String channelName = (String) channel.attributes.get(MQCACH_CHANNEL_NAME);
            if ((channelNames == null || Arrays.asList(channelNames).contains(channelName))
                    && (excludePrefixes == null || excludePrefixes.stream().noneMatch(channelName::startsWith))) {
                for (StandInConnection c : channel.instances) {
                    // Each instance is always reported RUNNING with substate RECEIVING, whatever
                    // it is doing; a real queue manager reports the instance's actual status and
                    // substate.
                    stats.add(new MqChannelStat(channelName, MQCHS_RUNNING, MQCHSSTATE_RECEIVING, c.bytesSent,
                            c.bytesReceived, c.buffersSent, c.buffersReceived, c.messages, c.mcaJobName));
                }
            }
        }
        return stats;
    }

    // ---- object definitions -------------------------------------------------------------------

    synchronized IBMMqQmanager qmanagerView() {
        IBMMqQmanager view = new IBMMqQmanager();
        attributes.forEach((id, value) -> view.addAttribute(MqQmanagerAttributeEnum.getEnumOrNull(id), value));
        return view;
    }

    /** The queue of that name (null: all queues) with its current depth and open counts. */
    synchronized List<IBMMqQueue> queueViews(String queueName) {
        List<IBMMqQueue> views = new ArrayList<>();
        for (Queue queue : queues.values()) {
            if (queueName == null || queue.text(MQCA_Q_NAME).equals(queueName.trim())) {
                IBMMqQueue view = new IBMMqQueue();
                queue.attributes.forEach((id, value) -> view.addAttribute(MqQueueAttributeEnum.getEnumOrNull(id), value));
                if (queue.get(MQIA_Q_TYPE) == MQQT_LOCAL) {
                    view.addAttribute(MqQueueAttributeEnum.CURRENT_Q_DEPTH, queue.messages.size());
                    // Open counts are always 0, since connections here open no handles; a real
                    // queue manager counts the handles that have the queue open for input and for
                    // output.
                    view.addAttribute(MqQueueAttributeEnum.OPEN_INPUT_COUNT, 0);
                    view.addAttribute(MqQueueAttributeEnum.OPEN_OUTPUT_COUNT, 0);
                }
                views.add(view);
            }
        }
        return views;
    }

    /** The channel of that name (null: all channels) with its status from its running instances. */
    synchronized List<IBMMqChannel> channelViews(String channelName) {
        List<IBMMqChannel> views = new ArrayList<>();
        for (Channel channel : channels.values()) {
            if (channelName == null || channel.attributes.get(MQCACH_CHANNEL_NAME).equals(channelName.trim())) {
                IBMMqChannel view = new IBMMqChannel();
                channel.attributes.forEach((id, value) -> view.addAttribute(MqChannelAttributeEnum.getEnumOrNull(id), value));
                List<StandInConnection> running = channel.instances;
                view.addAttribute(MqChannelAttributeEnum.CHANNEL_STATUS, running.isEmpty() ? MQCHS_INACTIVE : MQCHS_RUNNING);
                view.addAttribute(MqChannelAttributeEnum.BYTES_SENT, running.stream().mapToLong(c -> c.bytesSent).sum());
                view.addAttribute(MqChannelAttributeEnum.BYTES_RECEIVED, running.stream().mapToLong(c -> c.bytesReceived).sum());
                if (!running.isEmpty()) {
                    // The substate is always RECEIVING while any instance runs, where a real queue
                    // manager shows what the channel is actually doing.
                    view.addAttribute(MqChannelAttributeEnum.CHANNEL_SUBSTATE, MQCHSSTATE_RECEIVING);
                    view.addAttribute(MqChannelAttributeEnum.CHANNEL_START_DATE, running.get(0).started[0]);
                    view.addAttribute(MqChannelAttributeEnum.CHANNEL_START_TIME, running.get(0).started[1]);
                }
                view.setConnectionCount(running.size());
                views.add(view);
            }
        }
        return views;
    }

    List<String> topicNames() {
        return TOPICS;
    }

    /**
     * The attributes a definition sets: those the object has, except names and dates, converted to
     * Integer or String by their id (MQIA ids are integers, MQCA ids character strings).
     */
    private static Map<Integer, Object> settable(IBMMqObject given, Map<Integer, Object> held) throws MqException {
        Map<Integer, Object> values = new LinkedHashMap<>();
        for (Map.Entry<?, Object> e : given.getAttributes().entrySet()) {
            Integer id = ((AbstractMqAttributeEnum) e.getKey()).getValue();
            // Attributes the object does not already hold are dropped silently and values are not
            // range-checked, where a real queue manager rejects a parameter that does not apply to
            // the object type or lies outside its allowed range.
            if (e.getValue() != null && held.containsKey(id) && !FIXED.contains(id)) {
                values.put(id, value(id, e.getValue()));
            }
        }
        return values;
    }

    private static Object value(int id, Object value) throws MqException {
        if (id >= MQCA_FIRST) {
            return value.toString().trim();
        }
        try {
            return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(value.toString().trim());
        } catch (NumberFormatException e) {
            throw failure(MQRCCF_ATTR_VALUE_ERROR, "attribute " + id + " is not a number: " + value);
        }
    }

    private static String nameOf(IBMMqObject given, int nameId) throws MqException {
        for (Map.Entry<?, Object> e : given.getAttributes().entrySet()) {
            if (((AbstractMqAttributeEnum) e.getKey()).getValue() == nameId
                    && e.getValue() != null && !e.getValue().toString().isBlank()) {
                return e.getValue().toString().trim();
            }
        }
        throw failure(MQRCCF_PARM_MISSING, "no object name (attribute " + nameId + ")");
    }

    private static Integer typeOf(IBMMqObject given, int typeId) throws MqException {
        for (Map.Entry<?, Object> e : given.getAttributes().entrySet()) {
            if (((AbstractMqAttributeEnum) e.getKey()).getValue() == typeId
                    && e.getValue() != null) {
                return (Integer) value(typeId, e.getValue());
            }
        }
        return null;
    }

    /** ALTER QMGR. */
    synchronized void alterQmanager(StandInConnection connection, IBMMqObject given) throws MqException {
        Map<Integer, Object> before = new LinkedHashMap<>(attributes);
        attributes.putAll(settable(given, attributes));
        stamp(attributes, false);
        configEvent(connection, MQRC_CONFIG_CHANGE_OBJECT, MQOT_Q_MGR, before, attributes);
    }

    /** DEFINE a queue like the default queue of its type (local when none is given), or ALTER it. */
    synchronized void defineOrAlterQueue(StandInConnection connection, IBMMqObject given) throws MqException {
        String queueName = nameOf(given, MQCA_Q_NAME);
        Integer type = typeOf(given, MQIA_Q_TYPE);
        Queue queue = queues.get(queueName);
        if (queue == null) {
            Queue like = queues.get(QUEUE_DEFAULTS.get(type == null ? MQQT_LOCAL : type));
            if (like == null) {
                throw failure(MQRC_UNKNOWN_OBJECT_NAME, "no default queue to define " + queueName + " like");
            }
            Map<Integer, Object> a = new LinkedHashMap<>(like.attributes);
            a.put(MQCA_Q_NAME, queueName);
            a.putAll(settable(given, a));
            stamp(a, true);
            queues.put(queueName, new Queue(a));
            configEvent(connection, MQRC_CONFIG_CREATE_OBJECT, MQOT_Q, null, a);
        } else {
            if (type != null && type != queue.get(MQIA_Q_TYPE)) {
                throw failure(MQRCCF_Q_WRONG_TYPE, queueName + " is of type " + queue.get(MQIA_Q_TYPE));
            }
            Map<Integer, Object> before = new LinkedHashMap<>(queue.attributes);
            queue.attributes.putAll(settable(given, queue.attributes));
            stamp(queue.attributes, false);
            configEvent(connection, MQRC_CONFIG_CHANGE_OBJECT, MQOT_Q, before, queue.attributes);
        }
    }

    /** DEFINE a channel like the default channel of its type (server-connection when none is given), or ALTER it. */
    synchronized void defineOrAlterChannel(StandInConnection connection, IBMMqObject given) throws MqException {
        String channelName = nameOf(given, MQCACH_CHANNEL_NAME);
        Integer type = typeOf(given, MQIACH_CHANNEL_TYPE);
        Channel channel = channels.get(channelName);
        if (channel == null) {
            Channel like = channels.get(CHANNEL_DEFAULTS.get(type == null ? MQCHT_SVRCONN : type));
            if (like == null) {
                throw failure(MQRCCF_CHANNEL_NOT_FOUND, "no default channel to define " + channelName + " like");
            }
            Map<Integer, Object> a = new LinkedHashMap<>(like.attributes);
            a.put(MQCACH_CHANNEL_NAME, channelName);
            a.putAll(settable(given, a));
            stamp(a, false);
            channels.put(channelName, new Channel(a));
            configEvent(connection, MQRC_CONFIG_CREATE_OBJECT, MQOT_CHANNEL, null, a);
        } else {
            if (type != null && !type.equals(channel.attributes.get(MQIACH_CHANNEL_TYPE))) {
                throw failure(MQRCCF_CHANNEL_TYPE_ERROR, channelName + " is of type " + channel.attributes.get(MQIACH_CHANNEL_TYPE));
            }
            Map<Integer, Object> before = new LinkedHashMap<>(channel.attributes);
            channel.attributes.putAll(settable(given, channel.attributes));
            stamp(channel.attributes, false);
            configEvent(connection, MQRC_CONFIG_CHANGE_OBJECT, MQOT_CHANNEL, before, channel.attributes);
        }
    }

    /** DELETE QUEUE; a local queue must be empty. */
    synchronized void deleteQueue(StandInConnection connection, String queueName) throws MqException {
        Queue queue = known(queueName);
        // Only depth is checked: nothing here holds a queue open, while a real queue manager also
        // refuses to delete a local queue that is open.
        if (!queue.messages.isEmpty()) {
            throw failure(MQRC_Q_NOT_EMPTY, queueName + " holds " + queue.messages.size() + " messages");
        }
        queues.remove(queue.text(MQCA_Q_NAME));
        configEvent(connection, MQRC_CONFIG_DELETE_OBJECT, MQOT_Q, null, queue.attributes);
    }

    /** DELETE CHANNEL; a channel with running instances is in use. */
    synchronized void deleteChannel(StandInConnection connection, String channelName) throws MqException {
        Channel channel = channelName == null ? null : channels.get(channelName.trim());
        if (channel == null) {
            throw failure(MQRCCF_CHANNEL_NOT_FOUND, name + " has no channel " + channelName);
        }
        if (!channel.instances.isEmpty()) {
            throw failure(MQRCCF_CHANNEL_IN_USE, channelName + " has " + channel.instances.size() + " running instances");
        }
        channels.remove(channelName.trim());
        configEvent(connection, MQRC_CONFIG_DELETE_OBJECT, MQOT_CHANNEL, null, channel.attributes);
    }

    private static void stamp(Map<Integer, Object> a, boolean created) {
        String[] now = now();
        if (created && a.containsKey(MQCA_CREATION_DATE)) {
            a.put(MQCA_CREATION_DATE, now[0]);
            a.put(MQCA_CREATION_TIME, now[1]);
        }
        a.put(MQCA_ALTERATION_DATE, now[0]);
        a.put(MQCA_ALTERATION_TIME, now[1]);
    }

    /**
     * Puts a configuration event on SYSTEM.ADMIN.CONFIG.EVENT when the queue manager has CONFIGEV
     * enabled: one PCF message for a create or delete, two for a change (the attributes before, then
     * after). An event that cannot be put is lost, as on a real queue manager.
     */
    private void configEvent(StandInConnection connection, int reason, int objectType, Map<Integer, Object> before,
            Map<Integer, Object> after) {
        if (!Integer.valueOf(MQEVR_ENABLED).equals(attributes.get(MQIA_CONFIGURATION_EVENT))) {
            return;
        }
        List<Map<Integer, Object>> parts = before == null ? List.of(after) : List.of(before, after);
        for (int i = 0; i < parts.size(); i++) {
            PCFMessage pcf = new PCFMessage(MQCFT_EVENT, MQCMD_CONFIG_EVENT, i + 1, i == parts.size() - 1);
            pcf.getHeader().setCompCode(MQCC_WARNING);
            pcf.getHeader().setReason(reason);
            pcf.addParameter(MQCACF_EVENT_USER_ID, connection.userId);
            pcf.addParameter(MQIACF_EVENT_ORIGIN, MQEVO_MSG);
            pcf.addParameter(MQCACF_EVENT_Q_MGR, name);
            pcf.addParameter(MQIACF_OBJECT_TYPE, objectType);
            parts.get(i).forEach((id, value) -> {
                if (value instanceof Integer) {
                    pcf.addParameter(id, (int) value);
                } else {
                    pcf.addParameter(id, value.toString());
                }
            });
            MQMessage event = new MQMessage();
            event.format = MQFMT_EVENT;
            event.messageType = MQMT_DATAGRAM;
            try {
                pcf.write(event);
                put(null, CONFIG_EVENT_QUEUE, List.of(event));
            } catch (IOException | MqException e) {
                return;
            }
        }
    }
}
