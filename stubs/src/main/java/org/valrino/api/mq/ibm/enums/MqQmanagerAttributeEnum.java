// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.mq.ibm.enums;

import static com.ibm.mq.constants.MQConstants.*;

/** Queue manager attributes, named after their MQIA_/MQCA_ ids. */
public enum MqQmanagerAttributeEnum implements AbstractMqAttributeEnum {
    Q_MGR_NAME(MQCA_Q_MGR_NAME),
    Q_MGR_DESC(MQCA_Q_MGR_DESC),
    Q_MGR_IDENTIFIER(MQCA_Q_MGR_IDENTIFIER),
    PLATFORM(MQIA_PLATFORM),
    COMMAND_LEVEL(MQIA_COMMAND_LEVEL),
    CODED_CHAR_SET_ID(MQIA_CODED_CHAR_SET_ID),
    MAX_PRIORITY(MQIA_MAX_PRIORITY),
    MAX_MSG_LENGTH(MQIA_MAX_MSG_LENGTH),
    MAX_HANDLES(MQIA_MAX_HANDLES),
    MAX_UNCOMMITTED_MSGS(MQIA_MAX_UNCOMMITTED_MSGS),
    TRIGGER_INTERVAL(MQIA_TRIGGER_INTERVAL),
    DEAD_LETTER_Q_NAME(MQCA_DEAD_LETTER_Q_NAME),
    DEF_XMIT_Q_NAME(MQCA_DEF_XMIT_Q_NAME),
    COMMAND_INPUT_Q_NAME(MQCA_COMMAND_INPUT_Q_NAME),
    AUTHORITY_EVENT(MQIA_AUTHORITY_EVENT),
    INHIBIT_EVENT(MQIA_INHIBIT_EVENT),
    LOCAL_EVENT(MQIA_LOCAL_EVENT),
    REMOTE_EVENT(MQIA_REMOTE_EVENT),
    CONFIGURATION_EVENT(MQIA_CONFIGURATION_EVENT),
    START_STOP_EVENT(MQIA_START_STOP_EVENT),
    PERFORMANCE_EVENT(MQIA_PERFORMANCE_EVENT),
    CHANNEL_AUTO_DEF(MQIA_CHANNEL_AUTO_DEF),
    ALTERATION_DATE(MQCA_ALTERATION_DATE),
    ALTERATION_TIME(MQCA_ALTERATION_TIME);

    private final int value;

    MqQmanagerAttributeEnum(int value) {
        this.value = value;
    }

    @Override
    public Integer getValue() {
        return value;
    }

    public static MqQmanagerAttributeEnum getEnumOrNull(Integer id) {
        return AbstractMqAttributeEnum.find(MqQmanagerAttributeEnum.class, id);
    }
}
