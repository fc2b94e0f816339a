/*
 * Switches a set of collection policies between started and stopped. It loads the policies whose
 * ids were given, saves the new status on each through the DAO, and then registers or removes that
 * policy's scheduler job for the company. The status save and the scheduler call happen one policy
 * at a time in the same loop, so a failure partway leaves the earlier policies already changed.
 */
package com.valrino.qflex.business.commands.collections;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.daos.CollectionDAO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.CollectionPolicy;
import com.valrino.qflex.scheduling.CollectionSchedulerService;

import java.util.List;

import org.valrino.api.command.CommandException;

public class StopStartCollectionsCommand extends QflexCommand {
	private CollectionDAO collectionDao;	
	private boolean start;
	private Long[] collectionPolicyIds;
	private CollectionSchedulerService collectionSchedulerService;
	private long companyId;
	
	public StopStartCollectionsCommand(long companyId, CollectionSchedulerService collectionSchedulerService,
			boolean start, Long[] collectionPolicyIds) {
		this.collectionDao = DaoFactory.getCollectionDao();
		this.start = start;
		this.companyId = companyId;
		this.collectionPolicyIds = collectionPolicyIds;
		this.collectionSchedulerService = collectionSchedulerService;
	}
	
	@Override
	public void execute() throws CommandException {
		// A null or empty id array makes execute do nothing: no policy is loaded, saved or
		// scheduled.
		if (collectionPolicyIds != null && collectionPolicyIds.length > 0) {
			List<CollectionPolicy> policies = collectionDao.findAllIn("collection_policy_id", collectionPolicyIds, new String[]{}, false);
			for (CollectionPolicy cp : policies) {
				cp.setStatus(start ? CollectionPolicy.STARTED_STATUS : CollectionPolicy.STOPPED_STATUS);
				// cp is replaced by the object that update returns, so createJob receives the
				// policy as the DAO handed it back.
				cp = (CollectionPolicy) collectionDao.update(cp, (QflexUser) getUser());
				if (start) {
					collectionSchedulerService.createJob(companyId, cp);
				} else {
					// Removing a job needs only the policy id, not the whole policy.
					collectionSchedulerService.deleteJob(companyId, cp.getCollection_policy_id());
				}
			}
		}
		
	}
	
}
