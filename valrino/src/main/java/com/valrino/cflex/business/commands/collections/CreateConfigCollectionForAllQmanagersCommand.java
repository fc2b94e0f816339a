/*
 * Applies one policy template to every queue manager of a company. For each queue manager found
 * for the company id, any existing policy is first removed through a delete command. A new policy
 * row is then inserted from the shared template object through a create command. Both sub-commands
 * get this command's company id, scheduler service and user, so each queue manager ends up with
 * the template's settings and a job of its own.
 */
package com.valrino.cflex.business.commands.collections;

import com.valrino.cflex.business.daos.ConfigCollectionDAO;
import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.data.ConfigCollectionPolicy;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.scheduling.ConfigCollectionSchedulerService;

import java.util.List;

import org.valrino.api.command.CommandException;

public class CreateConfigCollectionForAllQmanagersCommand extends QflexCommand {
    private long                 companyId;
    private ConfigCollectionPolicy collectionPolicy;
    private QmanagerDAO            qmanagerDao   = DaoFactory.getQmanagerDao();
    private ConfigCollectionDAO      configCollectionDAO =
                                                      DaoFactory.getConfigCollectionDao();
    private ConfigCollectionSchedulerService configCollectionSchedulerService;
    
    public CreateConfigCollectionForAllQmanagersCommand (long companyId, 
    		ConfigCollectionSchedulerService configCollectionSchedulerService, ConfigCollectionPolicy collectionPolicy) {
        this.companyId = companyId;
        this.collectionPolicy = collectionPolicy;
        this.configCollectionSchedulerService = configCollectionSchedulerService;
    }

    public void execute() throws CommandException {
        // An empty list leaves every policy and job untouched.
        List<Qmanager> qmanagers = qmanagerDao.findQmanagersByCompany(companyId);
        for (Qmanager qm:qmanagers) {
            ConfigCollectionPolicy cp = configCollectionDAO.findConfigCollectionByQmanager(qm.getQmanager_id());
            // Without an existing policy the delete step is skipped and only the create runs.
            if (cp != null) {
                DeleteConfigCollectionCommand dccCmd = new
                		DeleteConfigCollectionCommand(companyId, configCollectionSchedulerService, cp);
                dccCmd.setUser(getUser());
                dccCmd.run();
            }
            // The same policy object is reused for every queue manager, so its qmanager fields are
            // overwritten on each pass before the insert; the insert fills in its key, so it is
            // cleared to insert a new row.
            collectionPolicy.setConfig_collection_policy_id(null);
            collectionPolicy.setQmanager_id(qm.getQmanager_id());
            collectionPolicy.setQmanager(qm);
            CreateConfigCollectionCommand cccCmd = new
            		CreateConfigCollectionCommand (companyId, configCollectionSchedulerService, collectionPolicy);
            // The user is passed on because the create command casts it to QflexUser for its
            // insert.
            cccCmd.setUser(getUser());
            // After the loop the template object still holds the last queue manager's id and
            // reference.
            cccCmd.run();
        }
    }
}
