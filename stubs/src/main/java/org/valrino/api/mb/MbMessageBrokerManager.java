/* Replacement of the in-house library org.valrino.api, written from its callers. */
package org.valrino.api.mb;

import org.valrino.api.mq.MqException;

/** The connection to one broker's web admin. */
public interface MbMessageBrokerManager {

    /** True when the broker answers at the context's web admin address with these credentials. */
    boolean isConnected();

    /** The broker with its execution groups and their flows; MqException when it cannot be reached. */
    MbMessageBroker getBrokerTopology() throws MqException;
}
