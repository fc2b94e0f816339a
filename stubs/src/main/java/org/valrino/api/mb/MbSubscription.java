/* Replacement of the in-house library org.valrino.api, written from its callers. */
package org.valrino.api.mb;

/** A statistics subscription on a broker, execution group or flow. */
public interface MbSubscription {
}
