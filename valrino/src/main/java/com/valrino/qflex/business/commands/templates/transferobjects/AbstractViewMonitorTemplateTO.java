/*
 * Carries data for a monitor template view between layers: six lists of choices, plus the selected
 * monitor type and trigger condition type, each held both as an id and as an object. It holds no
 * logic; getters return the stored references and setters replace them. Both subclasses inherit
 * this lookup data and add only their own template fields.
 */
package com.valrino.qflex.business.commands.templates.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;
import com.valrino.qflex.data.MonitorType;
import com.valrino.qflex.data.TrigConditionType;

import java.util.Collections;
import java.util.List;

public class AbstractViewMonitorTemplateTO 
        extends AbstractTransferObject {

    /**
     * Each list starts as the shared immutable list from Collections.emptyList, so a getter never
     * returns null until a setter stores null. Adding to the default list throws
     * UnsupportedOperationException, so fill it by passing a new list to the setter.
     */
    private List pollingPolicies = Collections.emptyList();
    private List recoveryActions = Collections.emptyList();
    private List monitorTypes = Collections.emptyList();
    private List trigConditionTypes = Collections.emptyList();
    private List criticalityTypes = Collections.emptyList();
    private List alertTypes = Collections.emptyList();

    /**
     * Each id and its matching object are set independently, and nothing here keeps
     * monitor_type_id equal to the id inside monitorType, so whoever fills this object must keep
     * the two in step.
     */
    private Long monitor_type_id;
    private Long trig_condition_type_id;
    
    private TrigConditionType trigConditionType;
    private MonitorType monitorType;
    
    public AbstractViewMonitorTemplateTO() {
    }

    public List getPollingPolicies() {
        return pollingPolicies;
    }

    public List getRecoveryActions() {
        return recoveryActions;
    }

    public List getMonitorTypes() {
        return monitorTypes;
    }

    public List getTrigConditionTypes() {
        return trigConditionTypes;
    }

    public List getCriticalityTypes() {
        return criticalityTypes;
    }

    public List getAlertTypes() {
        return alertTypes;
    }

    public Long getMonitor_type_id() {
        return monitor_type_id;
    }

    public Long getTrig_condition_type_id() {
        return trig_condition_type_id;
    }

    public TrigConditionType getTrigConditionType() {
        return trigConditionType;
    }

    public MonitorType getMonitorType() {
        return monitorType;
    }

    public void setPollingPolicies(List pollingPolicies) {
        this.pollingPolicies = pollingPolicies;
    }

    public void setRecoveryActions(List recoveryActions) {
        this.recoveryActions = recoveryActions;
    }

    public void setMonitorTypes(List monitorTypes) {
        this.monitorTypes = monitorTypes;
    }

    public void setTrigConditionTypes(List trigConditionTypes) {
        this.trigConditionTypes = trigConditionTypes;
    }

    public void setCriticalityTypes(List criticalityTypes) {
        this.criticalityTypes = criticalityTypes;
    }

    public void setAlertTypes(List alertTypes) {
        this.alertTypes = alertTypes;
    }

    public void setMonitor_type_id(Long monitor_type_id) {
        this.monitor_type_id = monitor_type_id;
    }

    public void setTrig_condition_type_id(Long trig_condition_type_id) {
        this.trig_condition_type_id = trig_condition_type_id;
    }

    public void setTrigConditionType(TrigConditionType trigConditionType) {
        this.trigConditionType = trigConditionType;
    }

    public void setMonitorType(MonitorType monitorType) {
        this.monitorType = monitorType;
    }
}
