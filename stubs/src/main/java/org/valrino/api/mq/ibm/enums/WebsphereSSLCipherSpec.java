// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.mq.ibm.enums;

/**
 * A cipher suite offered on screen: its name and whether it is mapped to a known MQ CipherSpec.
 * Whether it is FIPS compatible is taken but not kept: nothing reads it.
 */
public class WebsphereSSLCipherSpec {

    private final String cipherSuite;
    private final boolean mapped;

    public WebsphereSSLCipherSpec(String cipherSuite, boolean fips, boolean mapped) {
        this.cipherSuite = cipherSuite;
        this.mapped = mapped;
    }

    public String getCipherSuite() {
        return cipherSuite;
    }

    public boolean isMapped() {
        return mapped;
    }
}
