/*
 * Carries the data for viewing one configuration object change: the change and its id, the changed
 * object, the attribute sets before and after it, and a list of Qmanager records. It is a plain
 * holder, so each getter returns the stored reference and each setter replaces it without copying
 * or checking.
 */
package com.valrino.cflex.business.commands.attributes.transferobjects;

import com.valrino.cflex.types.ChangeableAttribute;
import com.valrino.cflex.types.ChangeableObject;
import com.valrino.qflex.business.delegates.AbstractTransferObject;
import com.valrino.qflex.data.ConfigObjectChange;
import com.valrino.qflex.data.Qmanager;

import java.util.Collections;
import java.util.List;
import java.util.Set;

public class ViewAttributesTO extends AbstractTransferObject {

    private Long configObjectChangeId;
    private ConfigObjectChange configObjectChange;
    private ChangeableObject changeableObject;
    /**
     * Starts as the shared immutable empty set, so a read before any setter runs yields an empty
     * set rather than null, but adding to it throws UnsupportedOperationException until a real set
     * is supplied.
     */
    private Set<ChangeableAttribute> currentConfigAttributes = Collections.emptySet();
    private Set<ChangeableAttribute> previousConfigAttributes = Collections.emptySet();
    /**
     * Like the attribute sets, defaults to an immutable empty list rather than null.
     */
    private List<Qmanager> qmanagers = Collections.emptyList();

    public Long getConfig_object_change_id() {
        return configObjectChangeId;
    }

    public ConfigObjectChange getConfigObjectChange() {
        return configObjectChange;
    }

    public ChangeableObject getChangeableObject() {
        return changeableObject;
    }

    public Set<ChangeableAttribute> getCurrentConfigAttributes() {
        return currentConfigAttributes;
    }

    public Set<ChangeableAttribute> getPreviousConfigAttributes() {
        return previousConfigAttributes;
    }

    public List<Qmanager> getQmanagers() {
        return qmanagers;
    }

    public void setConfig_object_change_id(Long configObjectChangeId) {
        this.configObjectChangeId = configObjectChangeId;
    }

    public void setConfigObjectChange(ConfigObjectChange configObjectChange) {
        this.configObjectChange = configObjectChange;
    }

    public void setChangeableObject(ChangeableObject changeableObject) {
        this.changeableObject = changeableObject;
    }

    /**
     * Keeps the caller's set itself, so later changes to that set show through the getter, and
     * passing null replaces the empty default with null.
     */
    public void setCurrentConfigAttributes(Set<ChangeableAttribute> currentConfigAttributes) {
        this.currentConfigAttributes = currentConfigAttributes;
    }

    public void setPreviousConfigAttributes(Set<ChangeableAttribute> previousConfigAttributes) {
        this.previousConfigAttributes = previousConfigAttributes;
    }

    public void setQmanagers(List<Qmanager> qmanagers) {
        this.qmanagers = qmanagers;
    }

    

}
