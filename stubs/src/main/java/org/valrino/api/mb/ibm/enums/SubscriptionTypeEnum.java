/* Replacement of the in-house library org.valrino.api, written from its callers. */
package org.valrino.api.mb.ibm.enums;

import org.valrino.api.mb.ibm.IBMMbExecGroup;
import org.valrino.api.mb.ibm.IBMMbMessageBroker;
import org.valrino.api.mb.ibm.IBMMbMessageFlow;

/**
 * What a statistics subscription covers (the value stored in subscription_object_tp) and the MQTT
 * topic a broker publishes its JSON snapshot statistics on:
 * IBM/IntegrationBus/&lt;node&gt;/Statistics/JSON/SnapShot/&lt;server&gt;/messageflows/&lt;flow&gt;,
 * with a multi-level wildcard below the broker or the execution group.
 */
public enum SubscriptionTypeEnum {
    BROKER_TYPE(1),
    EXEC_GROUP_TYPE(2),
    FLOW_TYPE(3);

    private static final String TOPIC_ROOT = "IBM/IntegrationBus/";
    private static final String SNAPSHOT = "/Statistics/JSON/SnapShot/";

    private final Integer value;

    SubscriptionTypeEnum(int value) {
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }

    public static SubscriptionTypeEnum getEnum(Integer value) {
        for (SubscriptionTypeEnum type : values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        return null;
    }

    /**
     * @param mbObject an IBMMbMessageBroker, IBMMbExecGroup or IBMMbMessageFlow matching this type,
     *        as IBMMbUtil.convertSubscriptionObject builds it
     */
    public String getTopicName(Object mbObject) {
        switch (this) {
            case BROKER_TYPE:
                return brokerTopic((IBMMbMessageBroker) mbObject) + "#";
            case EXEC_GROUP_TYPE:
                return execGroupTopic((IBMMbExecGroup) mbObject) + "/#";
            default:
                IBMMbMessageFlow flow = (IBMMbMessageFlow) mbObject;
                return execGroupTopic((IBMMbExecGroup) flow.getExecGroup()) + "/messageflows/" + flow.getFlowName();
        }
    }

    private static String brokerTopic(IBMMbMessageBroker broker) {
        return TOPIC_ROOT + broker.getBrokerName() + SNAPSHOT;
    }

    private static String execGroupTopic(IBMMbExecGroup group) {
        return brokerTopic((IBMMbMessageBroker) group.getBroker()) + group.getExecGroupName();
    }
}
