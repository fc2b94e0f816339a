/* Replacement of the in-house library org.valrino.api, written from its callers. */
package org.valrino.api.ssh.jsch.mq;

import java.io.Serializable;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * One record of an IBM MQ error log (AMQERR0n.LOG): when it was written, its message id (AMQnnnn)
 * and severity letter, the message text and its EXPLANATION and ACTION sections.
 */
@Getter
@AllArgsConstructor
public class AmqRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String fileName;
    private final Date time;
    private final String errorCode;
    private final String severity;
    private final String message;
    private final String explanation;
    private final String action;
}
