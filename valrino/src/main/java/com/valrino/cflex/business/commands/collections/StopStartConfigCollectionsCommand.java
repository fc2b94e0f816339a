/*
 * Starts or stops a set of config collection policies for one company. Each id is looked up
 * through the DAO, and the policy is given the started or stopped status and saved as the current
 * user. The scheduler then gets a job created or deleted for it. The constructor fixes the
 * direction, the ids and the scheduler, and execute does all the work.
 */
package com.valrino.cflex.business.commands.collections;

import com.valrino.cflex.business.daos.ConfigCollectionDAO;
import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.ConfigCollectionPolicy;
import com.valrino.qflex.scheduling.ConfigCollectionSchedulerService;

import org.valrino.api.command.CommandException;

public class StopStartConfigCollectionsCommand extends QflexCommand
{
    private ConfigCollectionDAO configCollectionDao = DaoFactory.getConfigCollectionDao();
    private Long[] configCollectionPolicyIds;
    private boolean start;
    private ConfigCollectionSchedulerService configCollectionSchedulerService;
    private long companyId;
    
    public StopStartConfigCollectionsCommand(long companyId, boolean start, 
            Long[] configCollectionPolicyIds, ConfigCollectionSchedulerService configCollectionSchedulerService)
    {
        this.start = start;
        this.companyId = companyId;
        this.configCollectionPolicyIds = configCollectionPolicyIds;
        this.configCollectionSchedulerService = configCollectionSchedulerService;
    }

    @Override
    public void execute() throws CommandException
    {
        // A null id array counts as empty, so nothing runs. An id whose lookup returns null is
        // skipped without error.
        for (int i=0; configCollectionPolicyIds != null && i < configCollectionPolicyIds.length; i++) {
            ConfigCollectionPolicy cp = configCollectionDao.findByPK(configCollectionPolicyIds[i]);
            if (cp != null) {
                cp.setStatus(start ? ConfigCollectionPolicy.STARTED_STATUS : ConfigCollectionPolicy.STOPPED_STATUS);
                // The object returned by update replaces cp, so the scheduler is given the policy
                // as saved.
                cp = (ConfigCollectionPolicy)configCollectionDao.update(cp, (QflexUser)getUser());
                if (start) {
                    configCollectionSchedulerService.createJob(companyId, cp);
                }
                else {
                    // Stopping needs only the policy id, while starting passes the whole saved
                    // policy to createJob.
                    configCollectionSchedulerService.deleteJob(companyId, cp.getConfig_collection_policy_id());
                }
            }
        }
        
    }
    
}
