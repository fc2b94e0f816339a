/*
 * Holds the four text values of one alert: object name, object type, event severity and alert
 * message. SnmpService logs the alert message and, for version 2c and 3 traps, wraps each value in
 * an OctetString bound to its own OID.
 */
package com.valrino.qflex.service.snmp;

public class SnmpData {

    // Alert message variable bindings
    private String objectName;
    private String objectType;
    private String eventSeverity;
    private String alertMessage;

    /**
     * Leaves all four fields null until the setters are called.
     */
    public SnmpData() {
    }

    public SnmpData(String objectName, String objectType, String eventSeverity, String alertMessage) {
        this.objectName = objectName;
        this.objectType = objectType;
        this.eventSeverity = eventSeverity;
        this.alertMessage = alertMessage;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public String getEventSeverity() {
        return eventSeverity;
    }

    public void setEventSeverity(String eventSeverity) {
        this.eventSeverity = eventSeverity;
    }

    public String getAlertMessage() {
        return alertMessage;
    }

    public void setAlertMessage(String alertMessage) {
        this.alertMessage = alertMessage;
    }
}
