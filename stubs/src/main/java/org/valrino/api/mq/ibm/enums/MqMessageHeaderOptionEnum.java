// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.mq.ibm.enums;

import com.ibm.mq.constants.MQConstants;

/**
 * The MQMD report options (MQRO_* for confirm on arrival, on delivery, exception and expiration
 * reports) and segmentation flags (MQMF_*) a message header shows; each group lists its widest
 * option first.
 */
public enum MqMessageHeaderOptionEnum {
    COA_WITH_FULL_DATA(MQConstants.MQRO_COA_WITH_FULL_DATA),
    COA_WITH_DATA(MQConstants.MQRO_COA_WITH_DATA),
    COA(MQConstants.MQRO_COA),
    COD_WITH_FULL_DATA(MQConstants.MQRO_COD_WITH_FULL_DATA),
    COD_WITH_DATA(MQConstants.MQRO_COD_WITH_DATA),
    COD(MQConstants.MQRO_COD),
    EXCEPTION_WITH_FULL_DATA(MQConstants.MQRO_EXCEPTION_WITH_FULL_DATA),
    EXCEPTION_WITH_DATA(MQConstants.MQRO_EXCEPTION_WITH_DATA),
    EXCEPTION(MQConstants.MQRO_EXCEPTION),
    EXPIRATION_WITH_FULL_DATA(MQConstants.MQRO_EXPIRATION_WITH_FULL_DATA),
    EXPIRATION_WITH_DATA(MQConstants.MQRO_EXPIRATION_WITH_DATA),
    EXPIRATION(MQConstants.MQRO_EXPIRATION),
    LAST_SEGMENT(MQConstants.MQMF_LAST_SEGMENT),
    SEGMENT(MQConstants.MQMF_SEGMENT),
    SEGMENTATION_ALLOWED(MQConstants.MQMF_SEGMENTATION_ALLOWED);

    private final int value;

    MqMessageHeaderOptionEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The first of the candidates whose bits are all set in options, or null. */
    public static MqMessageHeaderOptionEnum find(int options, MqMessageHeaderOptionEnum... candidates) {
        for (MqMessageHeaderOptionEnum e : candidates) {
            if ((options & e.value) == e.value) {
                return e;
            }
        }
        return null;
    }
}
