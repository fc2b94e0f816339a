package com.valrino.qflex.business.types;

/**
 * A report kind, loaded from static-types.xml; action is the path of the action that builds it.
 * @webgen
 */
public class ReportType extends StaticTypeRecord {

    private String action;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
