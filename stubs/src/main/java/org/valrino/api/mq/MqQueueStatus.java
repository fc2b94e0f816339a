// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.mq;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** A local queue's status; the oldest message's age is in seconds (0 when the queue is empty). */
@Getter
@AllArgsConstructor
public class MqQueueStatus implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Integer oldestMsgAge;
}
