/* Replacement of the in-house library org.valrino.api, written from its callers. */
package org.valrino.api.mb;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** Invocation count of one node terminal. */
@Getter
@AllArgsConstructor
public class MbTerminalStatistics {

    private final String label;
    private final String type;
    private final Long countOfInvocations;
}
