/* Replacement of the in-house library org.valrino.api, written from its callers. */
package org.valrino.api.mb;

import java.util.List;

/** A broker (integration node) with its execution groups. */
public interface MbMessageBroker {

    String getBrokerUuid();

    String getBrokerVersion();

    List<MbExecGroup> getExecGroups();
}
