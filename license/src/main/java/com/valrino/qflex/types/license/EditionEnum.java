/*
 * Edition constants, each paired with a display label that value() returns.
 */
package com.valrino.qflex.types.license;

public enum EditionEnum {

    ENTERPRISE("Enterprise"),
    EXPRESS("Express");
    private final String value;

    EditionEnum(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matches the label exactly, so "EXPRESS" fails; a null or unknown label throws
     * IllegalArgumentException.
     */
    public static EditionEnum fromValue(String v) {
        for (EditionEnum c : EditionEnum.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
