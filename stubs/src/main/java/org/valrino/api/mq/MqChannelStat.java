// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.mq;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

/** The status of one running channel instance, as DISPLAY CHSTATUS gives it. */
@Getter
@AllArgsConstructor
public class MqChannelStat {

    @Setter
    private String channelName;
    private final int channelStatus;
    private final int subState;
    private final long bytesSent;
    private final long bytesReceived;
    private final long buffersSent;
    private final long buffersReceived;
    private final Integer msgs;
    private final String mcaJobName;
}
