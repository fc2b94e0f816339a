/*
 * Holds both the request and the result of ViewSubscriptionsCommand. The caller may supply a new
 * subscription, and the command fills the subscription and broker lists and the new subscription's
 * wrapper. For the new subscription it also fills the broker, exec group and flow on its path.
 */
package com.valrino.wbi.business.commands.stats.subscriptions.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;
import com.valrino.qflex.data.WmbiBroker;
import com.valrino.qflex.data.WmbiExecGroup;
import com.valrino.qflex.data.WmbiFlow;
import com.valrino.qflex.data.WmbiStatsSubscription;

import java.util.Collections;
import java.util.List;

public class ViewSubscriptionsTO extends AbstractTransferObject
{
    /**
     * Starts as an immutable empty list so reads before the command runs get an empty list instead
     * of null; adding to it before a setter replaces it throws.
     */
    private List subscriptions = Collections.emptyList();
    private List brokers = Collections.emptyList();
    /**
     * Optional; when null the command skips the new-subscription steps and leaves
     * newSubscriptionTO, broker, execGroup and flow untouched.
     */
    private WmbiStatsSubscription newSubscription;
    private StatSubscriptionTO newSubscriptionTO;
    /**
     * A flow-type new subscription sets all three of these, an exec group type sets broker and
     * execGroup, and a broker type sets broker only.
     */
    private WmbiBroker broker;
    private WmbiExecGroup execGroup;
    private WmbiFlow flow;

    public List getBrokers() {
        return brokers;
    }

    public void setBrokers(List brokers) {
        this.brokers = brokers;
    }
    
    public List getSubscriptions() {
        return subscriptions;
    }

    public void setSubscriptions(List subscriptions) {
        this.subscriptions = subscriptions;
    }

    public WmbiStatsSubscription getNewSubscription() {
        return newSubscription;
    }

    public void setNewSubscription(WmbiStatsSubscription newSubscription) {
        this.newSubscription = newSubscription;
    }

    public StatSubscriptionTO getNewSubscriptionTO() {
        return newSubscriptionTO;
    }

    public void setNewSubscriptionTO(StatSubscriptionTO newSubscriptionTO) {
        this.newSubscriptionTO = newSubscriptionTO;
    }

    public WmbiBroker getBroker() {
        return broker;
    }

    public void setBroker(WmbiBroker broker) {
        this.broker = broker;
    }

    public WmbiExecGroup getExecGroup() {
        return execGroup;
    }

    public void setExecGroup(WmbiExecGroup execGroup) {
        this.execGroup = execGroup;
    }

    public WmbiFlow getFlow() {
        return flow;
    }

    public void setFlow(WmbiFlow flow) {
        this.flow = flow;
    }

}
