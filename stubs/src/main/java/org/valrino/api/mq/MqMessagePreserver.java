// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.mq;

import com.ibm.mq.MQMessage;

/** Receives each message a browse by ids finds, e.g. to write it out or to keep it. */
@FunctionalInterface
public interface MqMessagePreserver {

    void store(MQMessage mqMessage);
}
