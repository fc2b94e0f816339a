/*
 * Turns an array of policy ids into a series of single-policy delete commands. Each command shares
 * this command's company id, scheduler service and user. Ids are handled in array order.
 */
package com.valrino.cflex.business.commands.collections;

import com.valrino.cflex.business.daos.ConfigCollectionDAO;
import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.ConfigCollectionPolicy;
import com.valrino.qflex.scheduling.ConfigCollectionSchedulerService;

import org.valrino.api.command.CommandException;

/**
 * Deletes several collection policies by id, each through its own DeleteConfigCollectionCommand.
 */
public class DeleteConfigCollectionsCommand extends QflexCommand {
    private ConfigCollectionDAO configCollectionDao =
                                                 DaoFactory.getConfigCollectionDao();
    /**
     * The caller's array is stored as given, not copied, so changes the caller makes to it before
     * execute runs are seen here.
     */
    private Long[] configCollectionPolicyIds;
    private long companyId;
    /**
     * Handed unchanged to each sub-command.
     */
    private ConfigCollectionSchedulerService configCollectionSchedulerService;

    public DeleteConfigCollectionsCommand(long companyId, ConfigCollectionSchedulerService
    		configCollectionSchedulerService, Long[] configCollectionPolicyIds) {
        this.configCollectionPolicyIds = configCollectionPolicyIds;
        this.companyId = companyId;
        this.configCollectionSchedulerService = configCollectionSchedulerService;
    }
    
    public void execute () throws CommandException {
        // A null or empty id array does nothing.
        if (configCollectionPolicyIds != null && configCollectionPolicyIds.length > 0) {
            for (int i = 0; i < configCollectionPolicyIds.length; i++ ) {
                // Each id is looked up and deleted in its own sub-command run as this command's
                // user.
                ConfigCollectionPolicy ccp = configCollectionDao.findByPK(configCollectionPolicyIds[i]);
                // An id with no stored policy is skipped without error, so the remaining ids are
                // still processed.
                if (ccp == null) {
                    continue;
                }
                DeleteConfigCollectionCommand dccCmd = new 
                		DeleteConfigCollectionCommand(companyId, configCollectionSchedulerService, ccp);
                dccCmd.setUser(getUser());
                // Sub-commands run one after another in array order. With ids [3, 7], policy 3 is
                // deleted before policy 7 is looked up.
                dccCmd.run();
            }
        }
    }
}
