/*
 * Carries, on top of the inherited job fields, one nullable Long id of a config deploy policy,
 * read and written through a plain getter and setter.
 */
package com.valrino.cflex.business.commands.jobs.transferobjects;

import com.valrino.qflex.business.commands.jobs.transferobjects.AbstractJobTO;

public class ConfigDeploymentJobTO extends AbstractJobTO
{
    private Long config_deploy_policy_id;

    public Long getConfig_deploy_policy_id()
    {
        return config_deploy_policy_id;
    }

    public void setConfig_deploy_policy_id(Long config_deploy_policy_id)
    {
        this.config_deploy_policy_id = config_deploy_policy_id;
    }
}
