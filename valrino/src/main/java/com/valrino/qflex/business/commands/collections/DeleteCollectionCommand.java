/*
 * Removes a collection policy and its scheduled job. The policy is given either directly or as a
 * primary key. Execute loads it by key when needed, deletes the row through the collection DAO,
 * then asks the scheduler service to delete the job identified by the company id and the policy's
 * id.
 */
package com.valrino.qflex.business.commands.collections;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.CollectionDAO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.CollectionPolicy;
import com.valrino.qflex.scheduling.CollectionSchedulerService;
import com.valrino.qflex.util.QflexLoggerFactory;

import org.valrino.api.command.CommandException;

public class DeleteCollectionCommand extends QflexCommand {

    private CollectionDAO collectionDao = DaoFactory.getCollectionDao();

    private CollectionPolicy policy;

    private Long collectionPolicyId;

    private long companyId;

    private CollectionSchedulerService collectionSchedulerService;

    public DeleteCollectionCommand(long companyId, Long collectionPolicyId, CollectionSchedulerService collectionSchedulerService) {
        this.companyId = companyId;
        this.collectionPolicyId = collectionPolicyId;
        this.collectionSchedulerService = collectionSchedulerService;
    }

    public DeleteCollectionCommand(long companyId, CollectionPolicy policy, CollectionSchedulerService collectionSchedulerService) {
        this.companyId = companyId;
        this.policy = policy;
        this.collectionSchedulerService = collectionSchedulerService;
    }

    @Override
    public void execute() throws CommandException {
        // The key constructor leaves the policy null, so this lookup runs on that path; a non-null
        // policy passed directly is used as given.
        if (policy == null) {
            policy = collectionDao.findByPK(collectionPolicyId);
        }
        collectionDao.delete(policy);


        QflexLoggerFactory.COLLECTION_LOGGER.debug("**** Removing Job {}{}", "collectionByQMangerJob", policy.getCollection_policy_id());
        // The job is removed after the row, using the id read from the policy object.
        collectionSchedulerService.deleteJob(companyId, policy.getCollection_policy_id());

    }
}
