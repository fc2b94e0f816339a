/*
 * Runs statistics collection for one queue manager as a scheduled job: execute looks up the
 * Qmanager by the id carried in the CollectionJobTO and hands it to a QflexCollectionCommand that
 * runs under this job's user.
 */
package com.valrino.qflex.business.commands.jobs;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.collections.QflexCollectionCommand;
import com.valrino.qflex.business.commands.jobs.transferobjects.CollectionJobTO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.util.QflexLoggerFactory;

import org.valrino.api.command.CommandException;

public class CollectionJobCommand extends QflexCommand {
	private QmanagerDAO qmanagerDao = DaoFactory.getQmanagerDao();
	private CollectionJobTO to;
	
	public CollectionJobCommand(CollectionJobTO to) {
		this.to = to;
	}
	
	public void execute() throws CommandException {
		// The transfer object must be given through the constructor; its qmanager id is the
		// primary key for this lookup.
		Qmanager qmanager = qmanagerDao.findByPK(to.getQmanager_id());
		QflexLoggerFactory.COLLECTION_LOGGER.debug("Collecting statistics for qmanager: {}", qmanager.getQmanager_nm());
		QflexCollectionCommand cmd = new QflexCollectionCommand(qmanager);
		cmd.setUser(getUser());//use the same role
		cmd.run();
	}
}
