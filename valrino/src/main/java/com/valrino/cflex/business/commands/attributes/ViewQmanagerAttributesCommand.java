/*
 * Turns a configuration change record that points at a queue manager into a change-control object
 * for the attribute view of its base command, loading the queue manager by the record's object id.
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

public class ViewQmanagerAttributesCommand extends AbstractViewAttributesCommand {
	private QmanagerDAO qmanagerDao = DaoFactory.getQmanagerDao();

	public ViewQmanagerAttributesCommand(ViewAttributesTO to) {
		super(to);
	}

	@Override
	public ChangeableObject getChangeableObject(ConfigObjectChange configObjectChange) throws CommandException {
		Qmanager qmanager = qmanagerDao.findByPK(configObjectChange.getConfig_object_id());
		// No queues or channels are attached here, unlike in the change log command.
		return new QmanagerChangeableObject(qmanager);
	}

}
