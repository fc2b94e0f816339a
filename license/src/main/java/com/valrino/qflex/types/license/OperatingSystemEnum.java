/*
 * Operating systems, each paired with a human-readable label; value() returns the label and
 * fromValue maps a label back to its constant.
 */
package com.valrino.qflex.types.license;

public enum OperatingSystemEnum {

    WINDOWS_7("Windows 7"),
    WINDOWS_VISTA("Windows Vista"),
    WINDOWS_2008_SERVER("Windows 2008 Server"),
    WINDOWS_2003_SERVER("Windows 2003 Server"),
    WINDOWS_2000("Windows 2000"),
    LINUX("Linux"),
    UNIX("Unix"),
    AIX("AIX"),
    SOLARIS("Solaris");
    private final String value;

    OperatingSystemEnum(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans all constants comparing labels exactly, so "Linux" matches but "LINUX" does not; a
     * null or unknown label throws IllegalArgumentException.
     */
    public static OperatingSystemEnum fromValue(String v) {
        for (OperatingSystemEnum c : OperatingSystemEnum.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
