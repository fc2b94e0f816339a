/*
 * Runs one scheduled config collection for a queue manager. The queue manager named by the job
 * transfer object is loaded. Only when its status equals the started status is a smart collection
 * command built for it, given this command's user and run. Otherwise the skip is logged and
 * nothing is collected.
 */
package com.valrino.cflex.business.commands.jobs;

import com.valrino.cflex.business.commands.collections.CflexSmartConfigCollectionCommand;
import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.jobs.transferobjects.CollectionJobTO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.util.QflexLoggerFactory;

import org.valrino.api.command.CommandException;

public class ConfigCollectionJobCommand extends QflexCommand
{
    private QmanagerDAO qmanagerDao = DaoFactory.getQmanagerDao();
    private CollectionJobTO to;

    public ConfigCollectionJobCommand(CollectionJobTO to)
    {
        this.to = to;
    }
    
    @Override
    public void execute() throws CommandException
    {
        Qmanager qmanager = qmanagerDao.findByPK(to.getQmanager_id());
        // Both sides are turned into ints, because == on two boxed numbers would compare object
        // identity rather than value.
        if (Qmanager.STARTED_STATUS.intValue() == qmanager.getStatus().intValue()) {
            QflexLoggerFactory.COLLECTION_LOGGER.debug("**** Collecting configuration changes for QM: {}", qmanager.getQmanager_nm());
            CflexSmartConfigCollectionCommand cmd = new CflexSmartConfigCollectionCommand(qmanager); 
            // The user is handed on so the inner command acts as the same user as this job.
            cmd.setUser(getUser());
            cmd.run();
        }
        else 
            QflexLoggerFactory.COLLECTION_LOGGER.debug("Skipping collecting configuration changes for qmanager: {} - qm stopped", qmanager.getQmanager_nm());
    }
}
