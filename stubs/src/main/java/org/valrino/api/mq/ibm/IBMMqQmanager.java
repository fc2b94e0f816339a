// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.mq.ibm;

import org.valrino.api.mq.MqQmanager;

/** A queue manager's attributes (MqQmanagerAttributeEnum keys). */
public class IBMMqQmanager extends IBMMqObject implements MqQmanager {

    private static final long serialVersionUID = 1L;
}
