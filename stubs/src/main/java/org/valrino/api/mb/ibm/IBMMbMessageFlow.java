/* Replacement of the in-house library org.valrino.api, written from its callers. */
package org.valrino.api.mb.ibm;

import lombok.Getter;
import lombok.Setter;

import org.valrino.api.mb.MbExecGroup;
import org.valrino.api.mb.MbMessageFlow;

@Getter
public class IBMMbMessageFlow implements MbMessageFlow {

    @Setter
    private MbExecGroup execGroup;
    private final String flowName;
    private final String flowUuid;

    public IBMMbMessageFlow(MbExecGroup execGroup, String flowName, String flowUuid) {
        this.execGroup = execGroup;
        this.flowName = flowName;
        this.flowUuid = flowUuid;
    }
}
