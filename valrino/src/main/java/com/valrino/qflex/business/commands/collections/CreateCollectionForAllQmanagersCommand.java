/*
 * Applies one collection policy to every queue manager of a company. For each queue manager found
 * by company id, any existing collection policy is removed through DeleteCollectionCommand. The
 * shared policy is then pointed at that queue manager and stored and scheduled through
 * CreateCollectionCommand. Both sub-commands run with this command's user.
 */
package com.valrino.qflex.business.commands.collections;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.CollectionDAO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.data.CollectionPolicy;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.scheduling.CollectionSchedulerService;

import java.util.List;

import org.valrino.api.command.CommandException;

public class CreateCollectionForAllQmanagersCommand extends QflexCommand {

    private long companyId;

    private CollectionPolicy collectionPolicy;

    private QmanagerDAO qmanagerDao = DaoFactory.getQmanagerDao();

    private CollectionDAO collectionDao = DaoFactory.getCollectionDao();

    private CollectionSchedulerService collectionSchedulerService;

    public CreateCollectionForAllQmanagersCommand(long companyId, CollectionPolicy collectionPolicy, CollectionSchedulerService collectionSchedulerService) {
        this.companyId = companyId;
        this.collectionPolicy = collectionPolicy;
        this.collectionSchedulerService = collectionSchedulerService;
    }

    @Override
    public void execute() throws CommandException {
        List<Qmanager> qmanagers = qmanagerDao.findQmanagersByCompany(companyId);
        // An empty company list leaves the policy untouched and creates nothing.
        for (Qmanager qm : qmanagers) {
            // A single existing policy is looked up per queue manager; when none is found the
            // delete step is skipped and only the create runs.
            CollectionPolicy cp = collectionDao.findCollectionByQmanager(qm.getQmanager_id());
            if (cp != null) {
                DeleteCollectionCommand dcCmd = new DeleteCollectionCommand(companyId, cp, collectionSchedulerService );
                dcCmd.setUser(getUser());
                // The old policy and its job are removed before the new one is created for the
                // same queue manager.
                dcCmd.run();
            }

            // The same policy instance is retargeted on each pass; the insert fills in its key,
            // so it is cleared to insert a new row. After the loop it holds the last queue
            // manager's id and object.
            collectionPolicy.setCollection_policy_id(null);
            collectionPolicy.setQmanager_id(qm.getQmanager_id());
            collectionPolicy.setQmanager(qm);
            // A fresh command per pass stores and schedules the policy as retargeted just above.
            CreateCollectionCommand ccCmd = new CreateCollectionCommand(companyId, collectionPolicy, collectionSchedulerService );
            ccCmd.setUser(getUser());
            ccCmd.run();
        }
    }
}
