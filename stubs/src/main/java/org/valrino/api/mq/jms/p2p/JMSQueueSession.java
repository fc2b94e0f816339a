// Replacement of the in-house library org.valrino.api, written from its callers; as a stand-in for
// IBM MQ's JMS client it works on the in-memory queue managers of org.valrino.api.mq.ibm.standin.
package org.valrino.api.mq.jms.p2p;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.jms.DeliveryMode;
import javax.jms.InvalidDestinationException;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageProducer;
import javax.jms.Queue;
import javax.jms.QueueBrowser;
import javax.jms.QueueSession;

import com.ibm.mq.MQMessage;
import com.ibm.mq.constants.MQConstants;

import org.valrino.api.mq.MqException;
import org.valrino.api.mq.ibm.standin.StandInConnection;

/**
 * A transacted JMS session over a client connection. Its QueueSession, browsers and producers do
 * what dump and restore use (browse a queue; create text and bytes messages; send, commit, roll
 * back); any other JMS call fails with a JMSException.
 */
public class JMSQueueSession {

    private final String qmanagerName;
    private final StandInConnection connection;
    /** Messages sent since the last commit: the queue, the JMS message and the MQ message made of it. */
    private final List<Sent> pending = new ArrayList<>();
    private final QueueSession session;

    JMSQueueSession(String qmanagerName, StandInConnection connection) {
        this.qmanagerName = qmanagerName;
        this.connection = connection;
        this.session = proxy(QueueSession.class, this::session);
    }

    public QueueSession getQueueSession() {
        return session;
    }

    /** Closing a transacted session rolls back what it has not committed. */
    public void close() throws JMSException {
        rollback();
    }

    static JMSException jmsException(MqException e) {
        JMSException jms = e.getErrorCode() == MQConstants.MQRC_UNKNOWN_OBJECT_NAME
                ? new InvalidDestinationException(e.getMessage(), String.valueOf(e.getErrorCode()))
                : new JMSException(e.getMessage(), String.valueOf(e.getErrorCode()));
        jms.setLinkedException((Exception) e.getCause());
        return jms;
    }

    private record Sent(String queueName, Message message, MQMessage mqMessage) {
    }

    interface Handler {
        Object invoke(Method method, Object[] args) throws JMSException;
    }

    /** A proxy of the JMS interface: equals, hashCode and toString are its own, all else goes to the handler. */
    @SuppressWarnings("unchecked")
    static <T> T proxy(Class<T> type, Handler handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
            switch (method.getName()) {
                case "equals":
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "toString":
                    return type.getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
                default:
                    return handler.invoke(method, args == null ? new Object[0] : args);
            }
        });
    }

    private static JMSException unsupported(Method method) {
        return new JMSException(method.getName() + " is not supported by the stand-in queue manager");
    }

    private Object session(Method method, Object[] args) throws JMSException {
        switch (method.getName()) {
            case "getTransacted":
                return true;
            case "createTextMessage":
                return JMSMessages.text(args.length == 0 ? null : (String) args[0]);
            case "createBytesMessage":
                return JMSMessages.bytes(null);
            case "createQueue":
                return new JMSQueue(qmanagerName, (String) args[0]);
            case "createBrowser":
                if (args.length > 1) {
                    throw unsupported(method);
                }
                return browser((Queue) args[0]);
            case "createProducer":
                return producer((Queue) args[0]);
            case "commit":
                commit();
                return null;
            case "rollback":
            case "close":
                rollback();
                return null;
            default:
                throw unsupported(method);
        }
    }

    /** A browser over the queue's messages as they are when it is asked for them. */
    private QueueBrowser browser(Queue queue) {
        return proxy(QueueBrowser.class, (method, args) -> {
            switch (method.getName()) {
                case "getEnumeration":
                    List<Message> messages = new ArrayList<>();
                    try {
                        for (MQMessage message : connection.browse(queue.getQueueName())) {
                            messages.add(JMSMessages.fromMQMessage(message, queue));
                        }
                    } catch (MqException e) {
                        throw jmsException(e);
                    }
                    return Collections.enumeration(messages);
                case "getQueue":
                    return queue;
                case "getMessageSelector":
                    return null;
                case "close":
                    return null;
                default:
                    throw unsupported(method);
            }
        });
    }

    /** A producer with the JMS defaults: persistent, priority 4, no expiry. */
    private MessageProducer producer(Queue queue) {
        return proxy(MessageProducer.class, (method, args) -> {
            switch (method.getName()) {
                case "send":
                    if (args.length != 1) {
                        throw unsupported(method);
                    }
                    Message message = (Message) args[0];
                    message.setJMSDestination(queue);
                    message.setJMSDeliveryMode(DeliveryMode.PERSISTENT);
                    message.setJMSPriority(Message.DEFAULT_PRIORITY);
                    message.setJMSExpiration(0);
                    message.setJMSTimestamp(System.currentTimeMillis());
                    pending.add(new Sent(queue.getQueueName(), message, JMSMessages.toMQMessage(message)));
                    return null;
                case "getDestination":
                    return queue;
                case "close":
                    return null;
                default:
                    throw unsupported(method);
            }
        });
    }

    /** Puts the pending messages of each queue as one unit of work, and gives each its message id. */
    private void commit() throws JMSException {
        try {
            Map<String, List<MQMessage>> byQueue = new LinkedHashMap<>();
            pending.forEach(s -> byQueue.computeIfAbsent(s.queueName(), q -> new ArrayList<>()).add(s.mqMessage()));
            for (Map.Entry<String, List<MQMessage>> e : byQueue.entrySet()) {
                connection.put(e.getKey(), e.getValue());
            }
            for (Sent s : pending) {
                s.message().setJMSMessageID(JMSMessages.id(s.mqMessage().messageId));
            }
        } catch (MqException e) {
            throw jmsException(e);
        } finally {
            rollback();
        }
    }

    private void rollback() {
        pending.clear();
    }
}
