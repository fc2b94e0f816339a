/*
 * Pairs a WmbiBroker with a separate Long broker id; the two fields are set independently, so
 * nothing here keeps the id matching the broker's own.
 */
package com.valrino.wbi.business.commands.brokers.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;
import com.valrino.qflex.data.WmbiBroker;

public class ViewBrokerTO extends AbstractTransferObject {
    private WmbiBroker broker;
    private Long wmbi_broker_id;

    public WmbiBroker getBroker() {
        return broker;
    }

    public Long getWmbi_broker_id() {
        return wmbi_broker_id;
    }

    public void setBroker(WmbiBroker broker) {
        this.broker = broker;
    }

    public void setWmbi_broker_id(Long wmbi_broker_id) {
        this.wmbi_broker_id = wmbi_broker_id;
    }
}
