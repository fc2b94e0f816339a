/*
 * Feature codes whose text form is the constant name itself, via name() and valueOf.
 */
package com.valrino.qflex.types.license;

public enum FeatureTypeEnum {

    CFLEX,
    QFLEX,
    WMB;

    public String value() {
        return name();
    }

    public static FeatureTypeEnum fromValue(String v) {
        return valueOf(v);
    }

}
