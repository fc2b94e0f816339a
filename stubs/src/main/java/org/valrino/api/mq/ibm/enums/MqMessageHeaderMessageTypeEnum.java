// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.mq.ibm.enums;

import com.ibm.mq.constants.MQConstants;

/** MQMD message types (MQMT_*). */
public enum MqMessageHeaderMessageTypeEnum {
    REQUEST(MQConstants.MQMT_REQUEST),
    REPLY(MQConstants.MQMT_REPLY),
    REPORT(MQConstants.MQMT_REPORT),
    DATAGRAM(MQConstants.MQMT_DATAGRAM);

    private final int value;

    MqMessageHeaderMessageTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The type with this MQMT_* value, or null. */
    public static MqMessageHeaderMessageTypeEnum getEnum(Integer value) {
        for (MqMessageHeaderMessageTypeEnum e : values()) {
            if (value != null && e.value == value) {
                return e;
            }
        }
        return null;
    }
}
