/*
 * Turns a change record that points at a queue manager into a change-control object for the
 * unsynced-attributes base command, loading the queue manager by the record's object id and
 * wrapping it alone.
 */
package com.valrino.cflex.business.commands.attributes;

import com.valrino.cflex.business.commands.attributes.transferobjects.ViewAttributesTO;
import com.valrino.cflex.types.ChangeableObject;
import com.valrino.cflex.types.QmanagerChangeableObject;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.data.ConfigObjectChange;
import com.valrino.qflex.data.Qmanager;

import org.valrino.api.command.CommandException;

public class ViewUnsyncQmanagerAttributesCommand extends AbstractViewUnsyncAttributesCommand {
	private QmanagerDAO qmanagerDao = DaoFactory.getQmanagerDao();

	public ViewUnsyncQmanagerAttributesCommand(ViewAttributesTO to) {
		super(to);
	}
	
	@Override
	public ChangeableObject getChangeableObject(ConfigObjectChange configObjectChange) throws CommandException {
		Qmanager qmanager = qmanagerDao.findByPK(configObjectChange.getConfig_object_id());
		// The wrapper is built without queues or channels; only the queue manager itself is
		// attached.
		return new QmanagerChangeableObject(qmanager);
	}

}
