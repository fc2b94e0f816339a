/* Replacement of the in-house library org.valrino.api, written from its callers. */
package org.valrino.api.mb.ibm;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.valrino.api.mb.MbExecGroup;
import org.valrino.api.mb.MbMessageBroker;
import org.valrino.api.mb.MbMessageFlow;

@Getter
public class IBMMbExecGroup implements MbExecGroup {

    @Setter
    private MbMessageBroker broker;
    private final String execGroupName;
    private final String execGroupUuid;
    private final List<MbMessageFlow> messageFlows = new ArrayList<>();

    public IBMMbExecGroup(MbMessageBroker broker, String execGroupName, String execGroupUuid) {
        this.broker = broker;
        this.execGroupName = execGroupName;
        this.execGroupUuid = execGroupUuid;
    }
}
