/*
 * Maps a cipher suite name reported by the JVM to a WebsphereSSLCipherSpec, using two name tables
 * and a default flag that are filled in through the setters. The map method checks the
 * FIPS-non-compatible table first, then the FIPS-compatible table. If neither table has the name,
 * it falls back to the name itself. The third constructor argument is true only for names found in
 * one of the tables.
 */
package com.valrino.qflex.service.ssl;

import java.util.Map;
import java.util.Optional;

import org.valrino.api.mq.ibm.enums.WebsphereSSLCipherSpec;

public class CipherSuitMappingConfiguration {
    /**
     * Used only for names found in neither table, and stays true unless the setter changes it.
     */
    private boolean defaultFipsForUnknownSuits = true;
    private Map<String, String> knownCipherSuitsFipsNonCompatible;
    private Map<String, String> knownCipherSuitsFipsCompatible;

    public WebsphereSSLCipherSpec map(String cipherSuitName) {
        // Lookup order gives priority: a name present in both maps yields the non-compatible entry
        // with false as the second argument. Both maps must be set before calling, or get on a
        // null field throws NullPointerException.
        return Optional.ofNullable(knownCipherSuitsFipsNonCompatible.get(cipherSuitName)).map(s -> new WebsphereSSLCipherSpec(s, false, true)).orElseGet(() -> {
            return Optional.ofNullable(knownCipherSuitsFipsCompatible.get(cipherSuitName)).map(s -> new WebsphereSSLCipherSpec(s, true, true)).orElse(new WebsphereSSLCipherSpec(cipherSuitName, defaultFipsForUnknownSuits, false));
        });

    }

    public boolean isDefaultFipsForUnknownSuits() {
        return defaultFipsForUnknownSuits;
    }

    public void setDefaultFipsForUnknownSuits(boolean defaultFipsForUnknownSuits) {
        this.defaultFipsForUnknownSuits = defaultFipsForUnknownSuits;
    }
    
    public Map<String, String> getKnownCipherSuitsFipsNonCompatible() {
        return knownCipherSuitsFipsNonCompatible;
    }

    public void setKnownCipherSuitsFipsNonCompatible(Map<String, String> knownCipherSuitsFipsNonCompatible) {
        this.knownCipherSuitsFipsNonCompatible = knownCipherSuitsFipsNonCompatible;
    }

    public Map<String, String> getKnownCipherSuitsFipsCompatible() {
        return knownCipherSuitsFipsCompatible;
    }

    public void setKnownCipherSuitsFipsCompatible(Map<String, String> knownCipherSuitsFipsCompatible) {
        this.knownCipherSuitsFipsCompatible = knownCipherSuitsFipsCompatible;
    }
}
