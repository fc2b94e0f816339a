// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.mq;

/**
 * Checked failure of an MQ call. The error code is the MQ reason code (MQRC_*, MQRCCF_*), 0 when
 * none applies; the cause, when there is one, is the com.ibm.mq.MQException a client would get.
 */
public class MqException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int errorCode;

    public MqException(String message) {
        this(message, 0, null);
    }

    public MqException(String message, int errorCode, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
