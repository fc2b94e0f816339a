// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.mq.ibm.enums;

import static com.ibm.mq.constants.MQConstants.*;

/** Channel attributes, named after their MQIACH_/MQCACH_/MQCA_ ids, with the status ones last. */
public enum MqChannelAttributeEnum implements AbstractMqAttributeEnum {
    CHANNEL_NAME(MQCACH_CHANNEL_NAME),
    CHANNEL_TYPE(MQIACH_CHANNEL_TYPE),
    DESC(MQCACH_DESC),
    XMIT_PROTOCOL_TYPE(MQIACH_XMIT_PROTOCOL_TYPE),
    MAX_MSG_LENGTH(MQIACH_MAX_MSG_LENGTH),
    HB_INTERVAL(MQIACH_HB_INTERVAL),
    SSL_CIPHER_SPEC(MQCACH_SSL_CIPHER_SPEC),
    SSL_PEER_NAME(MQCACH_SSL_PEER_NAME),
    SSL_CLIENT_AUTH(MQIACH_SSL_CLIENT_AUTH),
    MCA_USER_ID(MQCACH_MCA_USER_ID),
    CONNECTION_NAME(MQCACH_CONNECTION_NAME),
    XMIT_Q_NAME(MQCACH_XMIT_Q_NAME),
    BATCH_SIZE(MQIACH_BATCH_SIZE),
    DISC_INTERVAL(MQIACH_DISC_INTERVAL),
    SHORT_RETRY(MQIACH_SHORT_RETRY),
    SHORT_TIMER(MQIACH_SHORT_TIMER),
    LONG_RETRY(MQIACH_LONG_RETRY),
    LONG_TIMER(MQIACH_LONG_TIMER),
    PUT_AUTHORITY(MQIACH_PUT_AUTHORITY),
    MAX_INSTANCES(MQIACH_MAX_INSTANCES),
    MAX_INSTS_PER_CLIENT(MQIACH_MAX_INSTS_PER_CLIENT),
    SHARING_CONVERSATIONS(MQIACH_SHARING_CONVERSATIONS),
    ALTERATION_DATE(MQCA_ALTERATION_DATE),
    ALTERATION_TIME(MQCA_ALTERATION_TIME),
    CHANNEL_STATUS(MQIACH_CHANNEL_STATUS),
    CHANNEL_SUBSTATE(MQIACH_CHANNEL_SUBSTATE),
    INDOUBT_STATUS(MQIACH_INDOUBT_STATUS),
    BYTES_SENT(MQIACH_BYTES_SENT),
    BYTES_RECEIVED(MQIACH_BYTES_RECEIVED),
    CHANNEL_START_DATE(MQCACH_CHANNEL_START_DATE),
    CHANNEL_START_TIME(MQCACH_CHANNEL_START_TIME);

    private final int value;

    MqChannelAttributeEnum(int value) {
        this.value = value;
    }

    @Override
    public Integer getValue() {
        return value;
    }

    public static MqChannelAttributeEnum getEnumOrNull(Integer id) {
        return AbstractMqAttributeEnum.find(MqChannelAttributeEnum.class, id);
    }
}
