/* Replacement of the in-house library org.valrino.api, written from its callers. */
package org.valrino.api.mb.ibm;

import java.math.BigDecimal;

/** The statistics beans keep figures as the text they were given and read them back as numbers. */
final class StatValues {

    private StatValues() {
    }

    /** Null for null, blank or "null" (what String.valueOf gives for a missing value). */
    static Long toLong(String value) {
        if (value == null || value.isBlank() || "null".equals(value.trim())) {
            return null;
        }
        return new BigDecimal(value.trim()).longValue();
    }
}
