// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.mq;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** One queue's RESET QSTATS counts; the time since the previous reset is in seconds. */
@Getter
@AllArgsConstructor
public class MqQueueStat {

    private final String queueName;
    private final Integer msgEnqCount;
    private final Integer msgDeqCount;
    private final Integer highDepth;
    private final Long timeSinceReset;
}
