package com.valrino.jms;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.QueueSession;

/**
 * A source of JMS messages to put back on a queue: open it, take messages while hasMoreMessages
 * is true, then close it.
 */
public interface MessageSource {

    enum State { NEW, OPENED, CLOSED }

    void open() throws JMSException;

    boolean hasMoreMessages() throws JMSException;

    /**
     * Builds the next message with the given session, ready to be sent.
     */
    Message nextMessage(QueueSession session) throws JMSException;

    void close() throws JMSException;

    State getState();
}
