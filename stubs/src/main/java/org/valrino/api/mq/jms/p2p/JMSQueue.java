// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.mq.jms.p2p;

/** A JMS queue on a queue manager; it prints as queue://QMGR/QUEUE. */
public class JMSQueue implements javax.jms.Queue {

    private final String qmanagerName;
    private final String queueName;

    public JMSQueue(String qmanagerName, String queueName) {
        this.qmanagerName = qmanagerName == null ? "" : qmanagerName.trim();
        this.queueName = queueName;
    }

    public javax.jms.Queue getQueue() {
        return this;
    }

    String getQmanagerName() {
        return qmanagerName;
    }

    @Override
    public String getQueueName() {
        return queueName;
    }

    @Override
    public String toString() {
        return "queue://" + qmanagerName + "/" + queueName;
    }
}
