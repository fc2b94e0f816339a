// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.mq.ibm;

import static org.valrino.api.mq.ibm.enums.MqChannelAttributeEnum.*;

import org.valrino.api.mq.MqChannel;

/**
 * A channel's attributes (MqChannelAttributeEnum keys), status ones included, and the number of
 * its running instances, which has no attribute id of its own.
 */
public class IBMMqChannel extends IBMMqObject implements MqChannel {

    private static final long serialVersionUID = 1L;

    private Integer connectionCount;

    @Override
    public String getChannelName() {
        return getString(CHANNEL_NAME);
    }

    @Override
    public Integer getChannelType() {
        return getInteger(CHANNEL_TYPE);
    }

    @Override
    public Integer getChannelStatus() {
        return getInteger(CHANNEL_STATUS);
    }

    @Override
    public Integer getSubState() {
        return getInteger(CHANNEL_SUBSTATE);
    }

    @Override
    public Integer getIndoubtStatus() {
        return getInteger(INDOUBT_STATUS);
    }

    @Override
    public Integer getConnectionCount() {
        return connectionCount;
    }

    public void setConnectionCount(Integer connectionCount) {
        this.connectionCount = connectionCount;
    }

    @Override
    public Long getBytesSent() {
        return (Long) getAttributes().get(BYTES_SENT);
    }

    @Override
    public Long getBytesReceived() {
        return (Long) getAttributes().get(BYTES_RECEIVED);
    }

    @Override
    public String getChannelStartDate() {
        return getString(CHANNEL_START_DATE);
    }

    @Override
    public String getChannelStartTime() {
        return getString(CHANNEL_START_TIME);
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
