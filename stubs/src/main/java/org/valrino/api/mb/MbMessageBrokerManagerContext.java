/* Replacement of the in-house library org.valrino.api, written from its callers. */
package org.valrino.api.mb;

/** Where and how to reach a broker; see IBMMbMessageBrokerManagerContext. */
public interface MbMessageBrokerManagerContext {
}
