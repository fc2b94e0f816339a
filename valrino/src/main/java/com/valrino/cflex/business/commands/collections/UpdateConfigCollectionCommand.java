/*
 * Saves an edited config collection policy as the current user, then asks the scheduler to create
 * a job for the saved policy under the given company.
 */
package com.valrino.cflex.business.commands.collections;

import com.valrino.cflex.business.daos.ConfigCollectionDAO;
import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.ConfigCollectionPolicy;
import com.valrino.qflex.scheduling.ConfigCollectionSchedulerService;

import org.valrino.api.command.CommandException;

public class UpdateConfigCollectionCommand extends QflexCommand
{
    private ConfigCollectionDAO configCollectionDao = DaoFactory.getConfigCollectionDao();
    private ConfigCollectionPolicy policy;
    private long companyId;
    private ConfigCollectionSchedulerService configCollectionSchedulerService;
    
    public UpdateConfigCollectionCommand(long companyId,
            ConfigCollectionSchedulerService configCollectionSchedulerService,
            ConfigCollectionPolicy policy)
    {
        this.policy = policy;
        this.companyId = companyId;
        this.configCollectionSchedulerService = configCollectionSchedulerService;
    }

    @Override
    public void execute() throws CommandException
    {
        // The object returned by update replaces the field, so createJob works from the saved
        // policy. The save comes first, so if update throws, no job is created.
        policy = (ConfigCollectionPolicy)configCollectionDao.update(policy, (QflexUser)getUser());
        configCollectionSchedulerService.createJob(companyId, policy);
    }
}
