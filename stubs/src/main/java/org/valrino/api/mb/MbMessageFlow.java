/* Replacement of the in-house library org.valrino.api, written from its callers. */
package org.valrino.api.mb;

/** A message flow deployed to an execution group. */
public interface MbMessageFlow {

    String getFlowName();

    String getFlowUuid();

    void setExecGroup(MbExecGroup execGroup);
}
