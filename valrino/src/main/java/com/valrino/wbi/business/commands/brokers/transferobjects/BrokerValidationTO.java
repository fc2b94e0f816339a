/*
 * Carries one WmbiBroker between callers as a transfer object; CreateBrokerTO extends it to reuse
 * the same broker field.
 */
package com.valrino.wbi.business.commands.brokers.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;
import com.valrino.qflex.data.WmbiBroker;

public class BrokerValidationTO extends AbstractTransferObject {
    private WmbiBroker broker;

    public WmbiBroker getBroker() {
        return broker;
    }

    public void setBroker(WmbiBroker broker) {
        this.broker = broker;
    }
}
