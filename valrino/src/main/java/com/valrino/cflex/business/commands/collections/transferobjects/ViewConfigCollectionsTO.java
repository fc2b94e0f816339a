/*
 * Holds a company's queue managers split into those with a config collection policy and those
 * still available, plus the interval types, as filled by the list view command.
 */
package com.valrino.cflex.business.commands.collections.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;
import com.valrino.qflex.data.Qmanager;

import java.util.Collections;
import java.util.List;

public class ViewConfigCollectionsTO extends AbstractTransferObject
{
    /**
     * Each list starts immutable and empty, so readers see empty lists, not null, until the
     * setters replace them.
     */
    private List<Qmanager> qmanagers = Collections.emptyList();
    private List<Qmanager> availableQmanagers = Collections.emptyList();
    private List intervalTypes = Collections.emptyList();
    public List<Qmanager> getQmanagers()
    {
        return qmanagers;
    }
    public List<Qmanager> getAvailableQmanagers()
    {
        return availableQmanagers;
    }
    public List getIntervalTypes()
    {
        return intervalTypes;
    }
    public void setQmanagers(List<Qmanager> qmanagers)
    {
        this.qmanagers = qmanagers;
    }
    public void setAvailableQmanagers(List<Qmanager> availableQmanagers)
    {
        this.availableQmanagers = availableQmanagers;
    }
    public void setIntervalTypes(List intervalTypes)
    {
        this.intervalTypes = intervalTypes;
    } 
}
