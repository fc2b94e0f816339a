/* Replacement of the in-house library org.valrino.api, written from its callers. */
package org.valrino.api.mb.ibm;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

import org.valrino.api.mb.MbExecGroup;
import org.valrino.api.mb.MbMessageBroker;
import org.valrino.api.mb.MbMessageBrokerManagerContext;

/** A broker named by its context; the execution groups list is filled by whoever reads the topology. */
@Getter
public class IBMMbMessageBroker implements MbMessageBroker {

    private final String brokerName;
    private final String brokerUuid;
    private final String brokerVersion;
    private final List<MbExecGroup> execGroups = new ArrayList<>();

    public IBMMbMessageBroker(MbMessageBrokerManagerContext context) {
        IBMMbMessageBrokerManagerContext ctx = (IBMMbMessageBrokerManagerContext) context;
        this.brokerName = ctx.getBrokerName();
        this.brokerUuid = ctx.getBrokerUuid();
        this.brokerVersion = ctx.getBrokerVersion();
    }
}
