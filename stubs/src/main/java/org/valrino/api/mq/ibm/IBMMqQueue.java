// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.mq.ibm;

import static org.valrino.api.mq.ibm.enums.MqQueueAttributeEnum.*;

import org.valrino.api.mq.MqQueue;

/** A queue's attributes (MqQueueAttributeEnum keys). */
public class IBMMqQueue extends IBMMqObject implements MqQueue {

    private static final long serialVersionUID = 1L;

    @Override
    public String getQueueName() {
        return getString(Q_NAME);
    }

    @Override
    public Integer getQueueType() {
        return getInteger(Q_TYPE);
    }

    @Override
    public Integer getDefType() {
        return getInteger(DEFINITION_TYPE);
    }

    @Override
    public Integer getUsage() {
        return getInteger(USAGE);
    }

    @Override
    public Integer getCurrentQueueDepth() {
        return getInteger(CURRENT_Q_DEPTH);
    }

    @Override
    public Integer getMaxQueueDepth() {
        return getInteger(MAX_Q_DEPTH);
    }

    @Override
    public Integer getOpenInputCount() {
        return getInteger(OPEN_INPUT_COUNT);
    }

    @Override
    public Integer getOpenOutputCount() {
        return getInteger(OPEN_OUTPUT_COUNT);
    }

    @Override
    public Integer getInhibitGet() {
        return getInteger(INHIBIT_GET);
    }

    @Override
    public Integer getInhibitPut() {
        return getInteger(INHIBIT_PUT);
    }

    @Override
    public String getAlterationDate() {
        return getString(ALTERATION_DATE);
    }

    @Override
    public String getAlterationTime() {
        return getString(ALTERATION_TIME);
    }
}
