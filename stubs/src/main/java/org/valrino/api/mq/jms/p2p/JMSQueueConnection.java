// Replacement of the in-house library org.valrino.api, written from its callers; as a stand-in for
// IBM MQ's JMS client it works on the in-memory queue managers of org.valrino.api.mq.ibm.standin.
package org.valrino.api.mq.jms.p2p;

import javax.jms.JMSException;

import org.valrino.api.mq.ibm.standin.StandInConnection;

/** A JMS connection: one client connection to the queue manager, shared by its sessions. */
public class JMSQueueConnection {

    private final String qmanagerName;
    private final StandInConnection connection;

    JMSQueueConnection(String qmanagerName, StandInConnection connection) {
        this.qmanagerName = qmanagerName;
        this.connection = connection;
    }

    /** A transacted session: what it sends reaches the queue on commit. */
    public JMSQueueSession createQueueSession() {
        return new JMSQueueSession(qmanagerName, connection);
    }

    public void close() throws JMSException {
        connection.close();
    }
}
