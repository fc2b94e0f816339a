/* Replacement of the in-house library org.valrino.api, written from its callers. */
package org.valrino.api.mb;

import java.util.List;

/** An execution group (integration server) of a broker. */
public interface MbExecGroup {

    String getExecGroupName();

    String getExecGroupUuid();

    List<MbMessageFlow> getMessageFlows();

    void setBroker(MbMessageBroker broker);
}
