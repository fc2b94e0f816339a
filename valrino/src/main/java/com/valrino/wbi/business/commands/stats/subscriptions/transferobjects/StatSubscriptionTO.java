/*
 * Pairs one statistics subscription with the destination topic name computed for it by
 * ViewSubscriptionsCommand.
 */
package com.valrino.wbi.business.commands.stats.subscriptions.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;
import com.valrino.qflex.data.WmbiStatsSubscription;

public class StatSubscriptionTO extends AbstractTransferObject
{
    private WmbiStatsSubscription subscription;
    /**
     * Topic name derived from the subscription type and the broker, group or flow the subscription
     * resolved to.
     */
    private String destinationName;

    public WmbiStatsSubscription getSubscription() {
        return subscription;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public void setSubscription(WmbiStatsSubscription subscription) {
        this.subscription = subscription;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

}
