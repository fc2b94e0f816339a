/*
 * Stores a new configuration collection policy and schedules a job for it. The policy is inserted
 * as the current user and given the interval type found from its interval type id. The work is
 * committed, and only then is the policy handed to the scheduler service with the company id.
 */
package com.valrino.cflex.business.commands.collections;

import com.valrino.cflex.business.daos.ConfigCollectionDAO;
import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.types.TypeRecordFactory;
import com.valrino.qflex.data.ConfigCollectionPolicy;
import com.valrino.qflex.data.IntervalType;
import com.valrino.qflex.scheduling.ConfigCollectionSchedulerService;

import org.valrino.api.command.CommandException;

public class CreateConfigCollectionCommand extends QflexCommand {

    private ConfigCollectionDAO        configCollectionDao = DaoFactory.getConfigCollectionDao();
    private ConfigCollectionPolicy     policy;
    private final long                 companyId;
    private ConfigCollectionSchedulerService configCollectionSchedulerService;

    public CreateConfigCollectionCommand(long companyId, 
    									 ConfigCollectionSchedulerService
    									             configCollectionSchedulerService, ConfigCollectionPolicy policy) {
    	this.policy = policy;
    	this.companyId = companyId;
    	this.configCollectionSchedulerService = configCollectionSchedulerService;
    }

    public void execute () throws CommandException {
        // create ConfigCollectionPolicy using DAO
        policy = configCollectionDao.insert(policy, (QflexUser) getUser());
        
        IntervalType intervalType = TypeRecordFactory.getInstance().getType(policy.getInterval_type_id(), IntervalType.class);
        
        policy.setIntervalType(intervalType);
        
        // commit and start scheduler job
        commit();

        // Scheduling comes after the commit, so if creating the job fails the policy row is
        // already stored.
        configCollectionSchedulerService.createJob(companyId, policy);        

    }


}
