/* Replacement of the in-house library org.valrino.api, written from its callers. */
package org.valrino.api.mb.ibm.enums;

/** Node-level data in statistics snapshots: ADVANCED (nodes and terminals) or NONE. */
public enum SnapshotNodeDataLevelEnum {
    NONE,
    ADVANCED
}
