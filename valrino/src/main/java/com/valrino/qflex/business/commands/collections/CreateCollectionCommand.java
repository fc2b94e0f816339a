/*
 * Stores one collection policy and then schedules its collection job: execute inserts the policy
 * through the collection DAO as the current user, commits, and passes the company id and the
 * stored policy to the scheduler service.
 */
package com.valrino.qflex.business.commands.collections;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.daos.CollectionDAO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.CollectionPolicy;
import com.valrino.qflex.scheduling.CollectionSchedulerService;

import org.valrino.api.command.CommandException;

public class CreateCollectionCommand extends QflexCommand {

    private CollectionDAO collectionDao = DaoFactory.getCollectionDao();

    private CollectionPolicy policy;

    private long companyId;

    private CollectionSchedulerService collectionSchedulerService;

    public CreateCollectionCommand(long companyId, CollectionPolicy policy, CollectionSchedulerService collectionSchedulerService) {
        this.policy = policy;
        this.companyId = companyId;
        this.collectionSchedulerService = collectionSchedulerService;
    }

    @Override
    public void execute() throws CommandException {
        // The field is replaced by the object insert returns, so createJob and getPolicy both see
        // that result rather than the constructor's instance.
        policy = (CollectionPolicy) collectionDao.insert(policy, (QflexUser) getUser());
        // The scheduler is reached only after insert and commit both return without throwing.
        commit();
        collectionSchedulerService.createJob(companyId, policy);
    }

    public CollectionPolicy getPolicy() {
        return policy;
    }
}
