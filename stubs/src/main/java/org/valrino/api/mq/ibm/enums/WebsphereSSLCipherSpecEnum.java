// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.mq.ibm.enums;

/** MQ CipherSpecs (the constant names) with the JSSE cipher suite each corresponds to. */
public enum WebsphereSSLCipherSpecEnum {
    TLS_RSA_WITH_AES_128_CBC_SHA256("TLS_RSA_WITH_AES_128_CBC_SHA256"),
    TLS_RSA_WITH_AES_256_CBC_SHA256("TLS_RSA_WITH_AES_256_CBC_SHA256"),
    TLS_RSA_WITH_AES_128_GCM_SHA256("TLS_RSA_WITH_AES_128_GCM_SHA256"),
    TLS_RSA_WITH_AES_256_GCM_SHA384("TLS_RSA_WITH_AES_256_GCM_SHA384"),
    ECDHE_RSA_AES_128_CBC_SHA256("TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA256"),
    ECDHE_RSA_AES_256_CBC_SHA384("TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA384"),
    ECDHE_RSA_AES_128_GCM_SHA256("TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256"),
    ECDHE_RSA_AES_256_GCM_SHA384("TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384"),
    ECDHE_ECDSA_AES_128_GCM_SHA256("TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256"),
    ECDHE_ECDSA_AES_256_GCM_SHA384("TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384"),
    TLS_AES_128_GCM_SHA256("TLS_AES_128_GCM_SHA256"),
    TLS_AES_256_GCM_SHA384("TLS_AES_256_GCM_SHA384"),
    TLS_CHACHA20_POLY1305_SHA256("TLS_CHACHA20_POLY1305_SHA256");

    private final String cipherSuite;

    WebsphereSSLCipherSpecEnum(String cipherSuite) {
        this.cipherSuite = cipherSuite;
    }

    /** The spec named by an MQ CipherSpec or a JSSE cipher suite name; null for blank or unknown names. */
    public static WebsphereSSLCipherSpecEnum getEnumOrNull(String name) {
        for (WebsphereSSLCipherSpecEnum e : values()) {
            if (e.name().equalsIgnoreCase(name) || e.cipherSuite.equalsIgnoreCase(name)) {
                return e;
            }
        }
        return null;
    }

    /** Same as getEnumOrNull: a queue manager without SSL has no cipher spec. */
    public static WebsphereSSLCipherSpecEnum getEnum(String name) {
        return getEnumOrNull(name);
    }
}
