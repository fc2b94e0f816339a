// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.mq;

import java.io.Serializable;

/**
 * A channel's definition together with its current status. The status is MQCHS_INACTIVE (0) with
 * no bytes moved while no instance runs; the connection count is the number of running instances.
 */
public interface MqChannel extends Serializable {

    String getChannelName();

    Integer getChannelType();

    Integer getChannelStatus();

    Integer getSubState();

    Integer getIndoubtStatus();

    Integer getConnectionCount();

    Long getBytesSent();

    Long getBytesReceived();

    String getChannelStartDate();

    String getChannelStartTime();

    String getAlterationDate();

    String getAlterationTime();
}
