/*
 * Turns a configuration change record that points at a queue into a change-control object for the
 * attribute view of its base command. The queue is loaded by the record's object id, then its
 * queue manager by the queue's own reference, and both go into a generic wrapper typed to Queue.
 */
package com.valrino.cflex.business.commands.attributes;

import com.valrino.cflex.business.commands.attributes.transferobjects.ViewAttributesTO;
import com.valrino.cflex.types.ChangeableObject;
import com.valrino.cflex.types.GenericChangeableObject;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.business.daos.QueueDAO;
import com.valrino.qflex.data.ConfigObjectChange;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.data.Queue;

import org.valrino.api.command.CommandException;

public class ViewQueueAttributesCommand extends AbstractViewAttributesCommand {

	private QueueDAO queueDao = DaoFactory.getQueueDao();
	private QmanagerDAO qmanagerDao = DaoFactory.getQmanagerDao();

	public ViewQueueAttributesCommand(ViewAttributesTO to) {
		super(to);
	}

	@Override
	public ChangeableObject<Queue> getChangeableObject(ConfigObjectChange configObjectChange) throws CommandException {
		Queue queue = queueDao.findByPK(configObjectChange.getConfig_object_id());
		// The change record holds only the queue id, so the owning queue manager is found through
		// the loaded queue.
		Qmanager qmanager = qmanagerDao.findByPK(queue.getQmanager_id());
		return new GenericChangeableObject<Queue>(qmanager, queue);
	}

}
