// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.mq.ibm.enums;

import com.ibm.mq.constants.MQConstants;

/** Channel substates, named as in CMQCFC (the names are message keys). */
public enum MqChannelSubStateEnum {
    MQCHSSTATE_OTHER(MQConstants.MQCHSSTATE_OTHER),
    MQCHSSTATE_END_OF_BATCH(MQConstants.MQCHSSTATE_END_OF_BATCH),
    MQCHSSTATE_SENDING(MQConstants.MQCHSSTATE_SENDING),
    MQCHSSTATE_RECEIVING(MQConstants.MQCHSSTATE_RECEIVING),
    MQCHSSTATE_SERIALIZING(MQConstants.MQCHSSTATE_SERIALIZING),
    MQCHSSTATE_RESYNCHING(MQConstants.MQCHSSTATE_RESYNCHING),
    MQCHSSTATE_HEARTBEATING(MQConstants.MQCHSSTATE_HEARTBEATING),
    MQCHSSTATE_IN_SCYEXIT(MQConstants.MQCHSSTATE_IN_SCYEXIT),
    MQCHSSTATE_IN_RCVEXIT(MQConstants.MQCHSSTATE_IN_RCVEXIT),
    MQCHSSTATE_IN_SENDEXIT(MQConstants.MQCHSSTATE_IN_SENDEXIT),
    MQCHSSTATE_IN_MSGEXIT(MQConstants.MQCHSSTATE_IN_MSGEXIT),
    MQCHSSTATE_IN_MREXIT(MQConstants.MQCHSSTATE_IN_MREXIT),
    MQCHSSTATE_IN_CHADEXIT(MQConstants.MQCHSSTATE_IN_CHADEXIT),
    MQCHSSTATE_NET_CONNECTING(MQConstants.MQCHSSTATE_NET_CONNECTING),
    MQCHSSTATE_SSL_HANDSHAKING(MQConstants.MQCHSSTATE_SSL_HANDSHAKING),
    MQCHSSTATE_NAME_SERVER(MQConstants.MQCHSSTATE_NAME_SERVER),
    MQCHSSTATE_IN_MQPUT(MQConstants.MQCHSSTATE_IN_MQPUT),
    MQCHSSTATE_IN_MQGET(MQConstants.MQCHSSTATE_IN_MQGET),
    MQCHSSTATE_IN_MQI_CALL(MQConstants.MQCHSSTATE_IN_MQI_CALL),
    MQCHSSTATE_COMPRESSING(MQConstants.MQCHSSTATE_COMPRESSING);

    private final int id;

    MqChannelSubStateEnum(int id) {
        this.id = id;
    }

    /** The substate with this MQCHSSTATE_* value, or null. */
    public static MqChannelSubStateEnum fromId(Integer id) {
        for (MqChannelSubStateEnum e : values()) {
            if (id != null && e.id == id) {
                return e;
            }
        }
        return null;
    }
}
