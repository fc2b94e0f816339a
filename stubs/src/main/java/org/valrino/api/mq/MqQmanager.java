// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.mq;

/** A queue manager's attributes; read and set through IBMMqObject's attribute map. */
public interface MqQmanager {
}
