// Replacement of the in-house library org.valrino.api, written from its callers; as a stand-in for
// IBM MQ's JMS client it works on the in-memory queue managers of org.valrino.api.mq.ibm.standin.
package org.valrino.api.mq.jms.p2p;

import static com.ibm.mq.constants.MQConstants.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.jms.BytesMessage;
import javax.jms.DeliveryMode;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageFormatException;
import javax.jms.MessageNotReadableException;
import javax.jms.Queue;
import javax.jms.TextMessage;

import com.ibm.mq.MQException;
import com.ibm.mq.MQMessage;

/**
 * JMS text and bytes messages, and how they map to MQ messages. A message is held as its JMS
 * headers (by name), its properties and its body; a bytes message reads and writes byte arrays
 * (its typed reads and writes are not supported). MQSTR messages are text messages, all others
 * bytes messages; JMS properties are MQ message properties; JMSType has no place in an MQ message
 * without an RFH2 header and is not carried.
 */
final class JMSMessages {

    private static final HexFormat HEX = HexFormat.of();
    private static final int UTF8_CCSID = 1208;
    private static final Map<Class<?>, Object> UNSET = Map.of(int.class, 0, long.class, 0L, boolean.class, false);

    private final Map<String, Object> headers = new HashMap<>(
            Map.of("JMSDeliveryMode", DeliveryMode.PERSISTENT, "JMSPriority", Message.DEFAULT_PRIORITY));
    private final Map<String, Object> properties = new LinkedHashMap<>();
    private String text;
    /** A bytes message's body: being written, or written and being read. */
    private ByteArrayOutputStream written;
    private byte[] bytes;
    private ByteArrayInputStream reading;

    private JMSMessages() {
    }

    static TextMessage text(String text) {
        JMSMessages m = new JMSMessages();
        m.text = text;
        return JMSQueueSession.proxy(TextMessage.class, m::invoke);
    }

    /** A readable bytes message of these bytes, or a new one to write when they are null. */
    static BytesMessage bytes(byte[] body) {
        JMSMessages m = new JMSMessages();
        if (body == null) {
            m.written = new ByteArrayOutputStream();
        } else {
            m.bytes = body;
            m.reading = new ByteArrayInputStream(body);
        }
        return JMSQueueSession.proxy(BytesMessage.class, m::invoke);
    }

    static String id(byte[] mqId) {
        return "ID:" + HEX.formatHex(mqId);
    }

    private static byte[] mqId(String jmsId) {
        byte[] id = jmsId.startsWith("ID:") ? HEX.parseHex(jmsId.substring(3)) : jmsId.getBytes(StandardCharsets.UTF_8);
        return Arrays.copyOf(id, MQ_CORREL_ID_LENGTH);
    }

    private Object invoke(Method method, Object[] args) throws JMSException {
        String name = method.getName();
        if (name.equals("setJMSCorrelationIDAsBytes")) {
            headers.put("JMSCorrelationID", args[0] == null ? null : id((byte[]) args[0]));
        } else if (name.equals("getJMSCorrelationIDAsBytes")) {
            String correlationId = (String) headers.get("JMSCorrelationID");
            return correlationId == null ? null : mqId(correlationId);
        } else if (name.startsWith("setJMS")) {
            headers.put(name.substring(3), args[0]);
        } else if (name.startsWith("getJMS")) {
            Object value = headers.get(name.substring(3));
            return value == null ? UNSET.get(method.getReturnType()) : value;
        } else if (name.startsWith("set") && name.endsWith("Property")) {
            // Neither the name nor the value type is checked in this stub; JMS throws
            // IllegalArgumentException for a null or empty name, and MessageFormatException for a
            // value that is not a boxed primitive or String.
            properties.put((String) args[0], args[1]);
        } else if (name.startsWith("get") && name.endsWith("Property")) {
            return property(properties.get(args[0]), method.getReturnType());
        } else {
            return body(name, args);
        }
        return null;
    }

    /** A property as the type asked for: text parsed, numbers converted (null fails as JMS says). */
    private static Object property(Object value, Class<?> type) {
        if (type == Object.class) {
            return value;
        }
        if (type == String.class) {
            return value == null ? null : value.toString();
        }
        if (type == boolean.class) {
            // A number read as boolean fails with ClassCastException in this stub, where JMS
            // throws MessageFormatException.
            return value instanceof Boolean ? value : Boolean.valueOf((String) value);
        }
        if (value == null) {
            throw new NumberFormatException("no such property");
        }
        // Any stored number is converted to the type asked for, so a long read as int is truncated
        // and an int read as float is allowed, and a Boolean read as a number fails with
        // ClassCastException; JMS allows only the conversions in its table and throws
        // MessageFormatException for the rest.
        Number n = value instanceof Number ? (Number) value : new BigDecimal((String) value);
        switch (type.getName()) {
            case "byte":
                return n.byteValue();
            case "short":
                return n.shortValue();
            case "int":
                return n.intValue();
            case "long":
                return n.longValue();
            case "float":
                return n.floatValue();
            default:
                return n.doubleValue();
        }
    }

    private Object body(String name, Object[] args) throws JMSException {
        switch (name) {
            case "getPropertyNames":
                return Collections.enumeration(new ArrayList<>(properties.keySet()));
            case "propertyExists":
                return properties.containsKey(args[0]);
            case "clearProperties":
                properties.clear();
                return null;
            case "getText":
                return text;
            case "setText":
                // A received message's body is not read-only in this stub; JMS throws
                // MessageNotWriteableException when the body of a received message is set before
                // clearBody.
                text = (String) args[0];
                return null;
            case "clearBody":
                text = null;
                bytes = null;
                reading = null;
                // A cleared text message now holds an empty byte array, so
                // isBodyAssignableTo(String.class) gives false and getBody(String.class) throws;
                // JMS treats a message with no body as assignable to any type and returns null.
                written = new ByteArrayOutputStream();
                return null;
            case "writeBytes":
                byte[] value = (byte[]) args[0];
                // On a readable bytes message (received, or after reset), written is null and this
                // throws NullPointerException in this stub, where JMS throws
                // MessageNotWriteableException.
                written.write(value, args.length == 3 ? (int) args[1] : 0, args.length == 3 ? (int) args[2] : value.length);
                return null;
            case "reset":
                if (written != null) {
                    bytes = written.toByteArray();
                    written = null;
                }
                reading = new ByteArrayInputStream(bytes);
                return null;
            case "getBodyLength":
                readable();
                return (long) bytes.length;
            case "readBytes":
                readable();
                byte[] into = (byte[]) args[0];
                int length = args.length == 2 ? (int) args[1] : into.length;
                int read = reading.read(into, 0, length);
                return length == 0 ? 0 : read;
            case "getBody":
                if (!assignable((Class<?>) args[0])) {
                    throw new MessageFormatException("the body is not a " + ((Class<?>) args[0]).getName());
                }
                return text != null ? text : written != null ? written.toByteArray() : bytes;
            case "isBodyAssignableTo":
                return assignable((Class<?>) args[0]);
            case "acknowledge":
                return null;
            default:
                throw new JMSException(name + " is not supported by the stand-in queue manager");
        }
    }

    private boolean assignable(Class<?> type) {
        Object body = text != null ? text : written != null ? written.toByteArray() : bytes;
        return body == null || type.isInstance(body);
    }

    private void readable() throws MessageNotReadableException {
        if (reading == null) {
            throw new MessageNotReadableException("the message is being written");
        }
    }

    /** The MQ message to put for a JMS message: body, correlation id, reply-to, priority, persistence, expiry, properties. */
    static MQMessage toMQMessage(Message message) throws JMSException {
        MQMessage mq = new MQMessage();
        try {
            mq.characterSet = UTF8_CCSID;
            if (message instanceof TextMessage) {
                mq.format = MQFMT_STRING;
                String body = ((TextMessage) message).getText();
                mq.writeString(body == null ? "" : body);
            } else if (message instanceof BytesMessage) {
                BytesMessage bytesMessage = (BytesMessage) message;
                bytesMessage.reset();
                byte[] body = new byte[(int) bytesMessage.getBodyLength()];
                bytesMessage.readBytes(body);
                mq.format = MQFMT_NONE;
                mq.write(body);
            } else {
                throw new MessageFormatException("only text and bytes messages can be sent");
            }
            mq.priority = message.getJMSPriority();
            mq.persistence = message.getJMSDeliveryMode() == DeliveryMode.PERSISTENT ? MQPER_PERSISTENT : MQPER_NOT_PERSISTENT;
            long expiration = message.getJMSExpiration();
            mq.expiry = expiration == 0 ? MQEI_UNLIMITED : (int) Math.max(1, (expiration - System.currentTimeMillis()) / 100);
            if (message.getJMSCorrelationID() != null) {
                mq.correlationId = mqId(message.getJMSCorrelationID());
            }
            if (message.getJMSReplyTo() instanceof Queue) {
                Queue replyTo = (Queue) message.getJMSReplyTo();
                mq.replyToQueueName = replyTo.getQueueName();
                mq.replyToQueueManagerName = replyTo instanceof JMSQueue ? ((JMSQueue) replyTo).getQmanagerName() : "";
            }
            for (Enumeration<?> names = message.getPropertyNames(); names.hasMoreElements();) {
                String property = (String) names.nextElement();
                mq.setObjectProperty(property, message.getObjectProperty(property));
            }
        } catch (IOException | MQException e) {
            JMSException jms = new JMSException("cannot make an MQ message: " + e.getMessage());
            jms.setLinkedException(e);
            throw jms;
        }
        return mq;
    }

    /** The JMS message for a browsed MQ message on the given queue. */
    static Message fromMQMessage(MQMessage mq, Queue queue) throws JMSException {
        try {
            mq.seek(0);
            Message message;
            if (MQFMT_STRING.equals(mq.format)) {
                message = text(mq.readStringOfByteLength(mq.getMessageLength()));
            } else {
                byte[] body = new byte[mq.getMessageLength()];
                mq.readFully(body);
                message = bytes(body);
            }
            long timestamp = mq.putDateTime.getTimeInMillis();
            message.setJMSMessageID(id(mq.messageId));
            message.setJMSCorrelationID(Arrays.equals(mq.correlationId, MQCI_NONE) ? null : id(mq.correlationId));
            message.setJMSTimestamp(timestamp);
            message.setJMSDeliveryMode(mq.persistence == MQPER_PERSISTENT ? DeliveryMode.PERSISTENT : DeliveryMode.NON_PERSISTENT);
            message.setJMSPriority(mq.priority);
            message.setJMSExpiration(mq.expiry > 0 ? timestamp + mq.expiry * 100L : 0);
            message.setJMSRedelivered(mq.backoutCount > 0);
            message.setJMSDestination(queue);
            if (!mq.replyToQueueName.isBlank()) {
                message.setJMSReplyTo(new JMSQueue(mq.replyToQueueManagerName, mq.replyToQueueName.trim()));
            }
            for (Enumeration<String> names = mq.getPropertyNames("%"); names.hasMoreElements();) {
                String property = names.nextElement();
                message.setObjectProperty(property, mq.getObjectProperty(property));
            }
            return message;
        } catch (IOException | MQException e) {
            JMSException jms = new JMSException("cannot read the MQ message: " + e.getMessage());
            jms.setLinkedException(e);
            throw jms;
        }
    }
}
