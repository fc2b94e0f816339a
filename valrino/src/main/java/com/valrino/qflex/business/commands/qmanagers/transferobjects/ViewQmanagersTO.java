/*
 * Holds a list of Qmanager objects for transfer between callers.
 */
package com.valrino.qflex.business.commands.qmanagers.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;
import com.valrino.qflex.data.Qmanager;

import java.util.Collections;
import java.util.List;

public class ViewQmanagersTO extends AbstractTransferObject {
    /**
     * Starts as the immutable empty list, so a getter call before any set gets an empty list, not
     * null, but adding to it throws.
     */
    private List<Qmanager> qmanagers = Collections.emptyList();

    public List<Qmanager> getQmanagers() {
        return qmanagers;
    }

    public void setQmanagers(List<Qmanager> qmanagers) {
        this.qmanagers = qmanagers;
    }
}
