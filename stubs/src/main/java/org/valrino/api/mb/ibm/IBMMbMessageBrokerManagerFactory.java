/* Replacement of the in-house library org.valrino.api, written from its callers. */
package org.valrino.api.mb.ibm;

import org.valrino.api.mb.MbMessageBrokerManager;
import org.valrino.api.mb.MbMessageBrokerManagerContext;
import org.valrino.api.mb.ibm.standin.StandInMessageBrokerManager;

/**
 * Hands out broker managers. No IIB web admin can run here, so the manager is the in-memory
 * stand-in (see StandInMessageBrokerManager and mb-standin.json).
 */
public final class IBMMbMessageBrokerManagerFactory {

    private static final IBMMbMessageBrokerManagerFactory FACTORY = new IBMMbMessageBrokerManagerFactory();

    private IBMMbMessageBrokerManagerFactory() {
    }

    public static IBMMbMessageBrokerManagerFactory getFactory() {
        return FACTORY;
    }

    public MbMessageBrokerManager createMessageBrokerManager(MbMessageBrokerManagerContext context) {
        return new StandInMessageBrokerManager((IBMMbMessageBrokerManagerContext) context);
    }
}
