/*
 * Saves an edited collection policy and then, only if the saved policy is in the started state,
 * registers its scheduler job for the company. Between the save and the job call, the interval
 * type is looked up by the policy's interval type id and set on the policy.
 */
package com.valrino.qflex.business.commands.collections;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.daos.CollectionDAO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.types.TypeRecordFactory;
import com.valrino.qflex.data.CollectionPolicy;
import com.valrino.qflex.data.IntervalType;
import com.valrino.qflex.scheduling.CollectionSchedulerService;

import org.valrino.api.command.CommandException;

public class UpdateCollectionCommand extends QflexCommand {

	private CollectionDAO collectionDao;
	private CollectionPolicy policy;
	private CollectionSchedulerService collectionSchedulerService;
	private long companyId;
	
	public UpdateCollectionCommand(long companyId, CollectionSchedulerService collectionSchedulerService, CollectionPolicy policy) {
		this.collectionDao = DaoFactory.getCollectionDao();
		this.policy = policy;
		this.companyId = companyId;
		this.collectionSchedulerService = collectionSchedulerService;
	}
	
	@Override
	public void execute() throws CommandException {
		policy = (CollectionPolicy) collectionDao.update(policy, (QflexUser) getUser());
		// attach the interval type to the updated policy
		IntervalType intervalType = (IntervalType) TypeRecordFactory.getInstance().getType(policy.getInterval_type_id(), IntervalType.class);
		policy.setIntervalType(intervalType);
		// The interval type is attached before updateJob, so the policy handed to createJob
		// already carries it.
		updateJob(policy);
	}

	/**
	 * Any status other than started creates no job, and this method never deletes an existing job.
	 * Calling equals on the constant means a null status just counts as not started.
	 */
	public void updateJob(CollectionPolicy cp) {
		if (CollectionPolicy.STARTED_STATUS.equals(cp.getStatus())) {
			collectionSchedulerService.createJob(companyId,cp);						
		}
	}
	
}
