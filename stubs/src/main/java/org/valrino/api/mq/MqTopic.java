// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.mq;

/** A topic object; its name is blank when the queue manager has no topic of the name asked for. */
public class MqTopic {

    private final String topicName;

    public MqTopic(String topicName) {
        this.topicName = topicName;
    }

    public String getTopicName() {
        return topicName;
    }
}
