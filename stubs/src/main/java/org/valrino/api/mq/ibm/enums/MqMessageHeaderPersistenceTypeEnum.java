// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.mq.ibm.enums;

import com.ibm.mq.constants.MQConstants;

/** MQMD persistence (MQPER_*). */
public enum MqMessageHeaderPersistenceTypeEnum {
    NOT_PERSISTENT(MQConstants.MQPER_NOT_PERSISTENT),
    PERSISTENT(MQConstants.MQPER_PERSISTENT),
    PERSISTENCE_AS_Q_DEF(MQConstants.MQPER_PERSISTENCE_AS_Q_DEF);

    private final int value;

    MqMessageHeaderPersistenceTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The persistence with this MQPER_* value, or null. */
    public static MqMessageHeaderPersistenceTypeEnum getEnum(Integer value) {
        for (MqMessageHeaderPersistenceTypeEnum e : values()) {
            if (value != null && e.value == value) {
                return e;
            }
        }
        return null;
    }
}
