/* Replacement of the in-house library org.valrino.api, written from its callers. */
package org.valrino.api.mb.ibm;

import lombok.Getter;

import org.valrino.api.mb.MbSubscription;
import org.valrino.api.mb.ibm.enums.SnapshotNodeDataLevelEnum;
import org.valrino.api.mb.ibm.enums.SubscriptionTypeEnum;

/** A statistics subscription: the broker, execution group or flow object, its type, node level and id. */
@Getter
public class IBMMbSubscription implements MbSubscription {

    private final Object mbObject;
    private final SubscriptionTypeEnum subscriptionType;
    private final SnapshotNodeDataLevelEnum nodeDataLevel;
    private final String subscriptionId;

    public IBMMbSubscription(Object mbObject, SubscriptionTypeEnum subscriptionType,
            SnapshotNodeDataLevelEnum nodeDataLevel, String subscriptionId) {
        this.mbObject = mbObject;
        this.subscriptionType = subscriptionType;
        this.nodeDataLevel = nodeDataLevel;
        this.subscriptionId = subscriptionId;
    }
}
