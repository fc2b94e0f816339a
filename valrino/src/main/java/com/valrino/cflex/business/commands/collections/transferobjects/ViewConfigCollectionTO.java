/*
 * Carries the request and result for viewing one config collection policy. The caller sets the
 * policy id, and the view command fills in the policy and the interval types.
 */
package com.valrino.cflex.business.commands.collections.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;
import com.valrino.qflex.data.ConfigCollectionPolicy;

import java.util.Collections;
import java.util.List;

public class ViewConfigCollectionTO extends AbstractTransferObject
{
    private Long config_collection_policy_id;
    private ConfigCollectionPolicy configCollectionPolicy;
    /**
     * Starts as an immutable empty list, so readers get an empty list rather than null before the
     * command runs. setIntervalTypes replaces the list rather than adding to it.
     */
    private List intervalTypes = Collections.emptyList();
        
    public Long getConfig_collection_policy_id()
    {
        return config_collection_policy_id;
    }

    public ConfigCollectionPolicy getConfigCollectionPolicy()
    {
        return configCollectionPolicy;
    }

    public List getIntervalTypes()
    {
        return intervalTypes;
    }

    public void setConfig_collection_policy_id(Long config_collection_policy_id)
    {
        this.config_collection_policy_id = config_collection_policy_id;
    }

    public void setConfigCollectionPolicy(
            ConfigCollectionPolicy configCollectionPolicy)
    {
        this.configCollectionPolicy = configCollectionPolicy;
    }

    public void setIntervalTypes(List intervalTypes)
    {
        this.intervalTypes = intervalTypes;
    }
   
}
