/*
 * Base transfer object adding two filter lists, for criticality types and alert status types, that
 * default to empty instead of null.
 */
package com.valrino.qflex.statistics.request.alert;

import com.valrino.qflex.business.delegates.AbstractTransferObject;
import com.valrino.qflex.data.AlertStatusType;
import com.valrino.qflex.data.CriticalityType;

import java.util.Collections;
import java.util.List;

public abstract class AbstractAlertTO extends AbstractTransferObject {

    /**
     * Collections.emptyList is immutable, so calling add on the list a getter returns throws
     * UnsupportedOperationException until a setter installs a mutable list. A setter given null
     * makes the getter return null.
     */
    private List<CriticalityType> criticalityTypes = Collections.emptyList();
    private List<AlertStatusType> alertStatusTypes = Collections.emptyList();

    public List<AlertStatusType> getAlertStatusTypes() {
        return alertStatusTypes;
    }

    public void setAlertStatusTypes(List<AlertStatusType> alertStatusTypes) {
        this.alertStatusTypes = alertStatusTypes;
    }

    public List<CriticalityType> getCriticalityTypes() {
        return criticalityTypes;
    }

    public void setCriticalityTypes(List<CriticalityType> criticalityTypes) {
        this.criticalityTypes = criticalityTypes;
    }
}
