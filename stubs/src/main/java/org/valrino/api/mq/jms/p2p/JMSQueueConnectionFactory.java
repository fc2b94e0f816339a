// Replacement of the in-house library org.valrino.api, written from its callers; as a stand-in for
// IBM MQ's JMS client it works on the in-memory queue managers of org.valrino.api.mq.ibm.standin.
package org.valrino.api.mq.jms.p2p;

import javax.jms.JMSException;

import org.valrino.api.mq.MqException;
import org.valrino.api.mq.ibm.enums.WebsphereSSLCipherSpecEnum;
import org.valrino.api.mq.ibm.standin.StandInQmanager;

/**
 * JMS connections to a queue manager over a client channel. No queue manager can run here, so they
 * go to the stand-in queue managers of org.valrino.api.mq.ibm.standin, the same ones
 * IBMMqQmanagerManagerFactory reaches.
 */
public class JMSQueueConnectionFactory {

    private final String qmanagerName;
    private final String channelName;
    private final String host;
    private final int port;
    private final WebsphereSSLCipherSpecEnum cipherSpec;
    private final String username;

    /** The password is taken but not checked: the stand-in queue managers do not authenticate. */
    public JMSQueueConnectionFactory(String qmanagerName, String channelName, String host, int port,
            WebsphereSSLCipherSpecEnum cipherSpec, String username, String password) {
        this.qmanagerName = qmanagerName;
        this.channelName = channelName;
        this.host = host;
        this.port = port;
        this.cipherSpec = cipherSpec;
        this.username = username;
    }

    /** A JMSException carrying the MQ reason code and, linked, the MQException a client gets. */
    public JMSQueueConnection getQueueConnection() throws JMSException {
        try {
            return new JMSQueueConnection(qmanagerName,
                    StandInQmanager.connect(qmanagerName, host, port, channelName, cipherSpec, username, null, null));
        } catch (MqException e) {
            throw JMSQueueSession.jmsException(e);
        }
    }
}
