// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.mq.ibm.enums;

/** Platforms a queue manager runs on, as stored in qmanagers.os. */
public enum WebspherePlatformEnum {
    WINDOWS("Windows"),
    UNIX("Unix"),
    ZOS("z/OS"),
    IBMI("IBM i");

    private final String value;

    WebspherePlatformEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public static WebspherePlatformEnum getEnumOrNull(String value) {
        for (WebspherePlatformEnum e : values()) {
            if (e.value.equalsIgnoreCase(value)) {
                return e;
            }
        }
        return null;
    }
}
