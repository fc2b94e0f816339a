/*
 * Carries a list of WmbiBroker objects in a transfer object.
 */
package com.valrino.wbi.business.commands.brokers.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;
import com.valrino.qflex.data.WmbiBroker;

import java.util.Collections;
import java.util.List;

public class ViewBrokersTO extends AbstractTransferObject {
    /**
     * Starts as Collections.emptyList(), so reads before setBrokers see an empty, unmodifiable
     * list rather than null.
     */
    private List<WmbiBroker> brokers = Collections.emptyList();

    public List<WmbiBroker> getBrokers() {
        return this.brokers;
    }

    public void setBrokers(List<WmbiBroker> brokers) {
        this.brokers = brokers;
    }
}
