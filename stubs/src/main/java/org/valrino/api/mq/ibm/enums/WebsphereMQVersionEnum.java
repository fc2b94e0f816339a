// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.mq.ibm.enums;

/** MQ versions a queue manager can have, as stored in qmanagers.mq_version. */
public enum WebsphereMQVersionEnum {
    WSMQv6X("6.x"),
    WSMQv7X("7.x"),
    WSMQv8X("8.x"),
    WSMQv9X("9.x");

    private final String type;

    WebsphereMQVersionEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public static WebsphereMQVersionEnum getEnumOrNull(String type) {
        for (WebsphereMQVersionEnum e : values()) {
            if (e.type.equalsIgnoreCase(type)) {
                return e;
            }
        }
        return null;
    }
}
