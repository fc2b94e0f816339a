/*
 * Holds the QmanagerChangeableObject entries for a configuration change log view; the list
 * defaults to an immutable empty list and the setter stores the caller's reference as given.
 */
package com.valrino.cflex.business.commands.attributes.transferobjects;

import com.valrino.cflex.types.QmanagerChangeableObject;
import com.valrino.qflex.business.delegates.AbstractTransferObject;

import java.util.Collections;
import java.util.List;

public class ViewConfigChangeLogTO extends AbstractTransferObject {
    
    private List<QmanagerChangeableObject> qmanagers = Collections.emptyList();

    public List<QmanagerChangeableObject> getQmanagers() {
        return qmanagers;
    }
 
    public void setQmanagers(List<QmanagerChangeableObject> qmanagers) {
        this.qmanagers = qmanagers;
    }
    
}
