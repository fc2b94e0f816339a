/*
 * Serializable holder for one feature code, which stays null until setCode is called.
 */
package com.valrino.qflex.types.license;

import java.io.Serializable;

public class Feature
        implements Serializable {

    protected FeatureTypeEnum code;

    public FeatureTypeEnum getCode() {
        return code;
    }

    public void setCode(FeatureTypeEnum value) {
        this.code = value;
    }

}
