/*
 * Runs one scheduled config deployment. The deploy policy named by the transfer object leads to
 * its object change, whose release, revision and sub-revision numbers are logged. A deploy command
 * for the policy's target queue manager and change is then run as the current user. Finally the
 * policy is marked completed and saved.
 */
package com.valrino.cflex.business.commands.jobs;

import com.valrino.cflex.business.commands.attributes.DeployAttributesCommandFactory;
import com.valrino.cflex.business.commands.jobs.transferobjects.ConfigDeploymentJobTO;
import com.valrino.cflex.business.daos.ConfigDeployPolicyDAO;
import com.valrino.cflex.business.daos.ConfigObjectChangeDAO;
import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.ConfigDeployPolicy;
import com.valrino.qflex.data.ConfigObjectChange;
import com.valrino.qflex.util.QflexLoggerFactory;

import org.valrino.api.command.CommandException;

public class ConfigDeploymentJobCommand extends QflexCommand
{
    private ConfigDeployPolicyDAO configDeployPolicyDao = DaoFactory.getConfigDeployPolicyDao();
    private ConfigObjectChangeDAO configObjectChangeDao = DaoFactory.getConfigObjectChangeDao();
    private ConfigDeploymentJobTO to;

    public ConfigDeploymentJobCommand(ConfigDeploymentJobTO to)
    {
        this.to = to;
    }
    
    @Override
    public void execute() throws CommandException
    {
        ConfigDeployPolicy policy = configDeployPolicyDao.findByPK(to.getConfig_deploy_policy_id());
        ConfigObjectChange change = configObjectChangeDao.
                    findByPK(policy.getConfig_object_change_id());
        // The three numbers go into an Object array so the logger fills all three placeholders in
        // order.
        QflexLoggerFactory.COLLECTION_LOGGER.debug("Deploying configuration changes {}.{}.{}", 
                new Object[]{ change.getRelease_num(), change.getRevision_num(), change.getSub_revision_num() });
        // The deploy command gets only the target queue manager id and the change id, not the
        // policy itself.
        DeployAttributesCommandFactory cmd = new DeployAttributesCommandFactory(policy.getTarget_qmanager_id(), 
                policy.getConfig_object_change_id());
        cmd.setUser(getUser());
        cmd.run();
        // Deployed: the policy is no longer pending, so a later start does not deploy it again.
        policy.setStatus(ConfigDeployPolicy.COMPLETED_STATUS);
        // This save follows cmd.run, so if run throws, the policy keeps its earlier status.
        configDeployPolicyDao.update(policy, (QflexUser) getUser());
    }

}
