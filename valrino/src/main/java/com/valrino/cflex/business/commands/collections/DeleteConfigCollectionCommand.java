/*
 * Removes a configuration collection policy and its scheduled job. The policy is deleted through
 * the DAO, and then the job keyed by the company id and the policy's id is removed from the
 * scheduler service.
 */
package com.valrino.cflex.business.commands.collections;

import com.valrino.cflex.business.daos.ConfigCollectionDAO;
import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.ConfigCollectionPolicy;
import com.valrino.qflex.scheduling.ConfigCollectionSchedulerService;
import com.valrino.qflex.util.QflexLoggerFactory;

import org.valrino.api.command.CommandException;

public class DeleteConfigCollectionCommand extends QflexCommand {
    private ConfigCollectionDAO configCollectionDao     = DaoFactory.getConfigCollectionDao();
    private ConfigCollectionPolicy policy;
    private long companyId;
    private ConfigCollectionSchedulerService configCollectionSchedulerService;
    public DeleteConfigCollectionCommand(long companyId, 
    		ConfigCollectionSchedulerService configCollectionSchedulerService, ConfigCollectionPolicy policy) {
        this.policy = policy;
        this.companyId = companyId;
        this.configCollectionSchedulerService = configCollectionSchedulerService;
    }
    
    public void execute() throws CommandException {
        // delete ConfigCollectionPolicy
        configCollectionDao.delete(policy);
        // The id is read from the in-memory policy after the delete, so the policy passed in must
        // already carry its id. The debug line prints the job name followed by that id.
        QflexLoggerFactory.COLLECTION_LOGGER.debug("**** Removing Job {}{}", "configCollectionByQMangerJob", policy.getConfig_collection_policy_id());
        configCollectionSchedulerService.deleteJob(companyId, policy.getConfig_collection_policy_id());
    }
}
