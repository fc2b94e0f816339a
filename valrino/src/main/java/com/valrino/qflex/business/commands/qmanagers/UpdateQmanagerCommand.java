/*
 * Saves changes to an existing qmanager through the DAO, passing this command's user along.
 */
package com.valrino.qflex.business.commands.qmanagers;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.data.Qmanager;

import org.valrino.api.command.CommandException;

/**
 * Simply update a qmanager in the database.
 *
 */
public class UpdateQmanagerCommand extends QflexCommand {
	private QmanagerDAO qmanagerDao = DaoFactory.getQmanagerDao();
	private Qmanager qmanager;

	public UpdateQmanagerCommand(Qmanager qmanager) {
		this.qmanager = qmanager;
	}

	@Override
	public void execute() throws CommandException {
		// The object returned by update replaces the field.
		qmanager = (Qmanager) qmanagerDao.update(qmanager, (QflexUser) getUser());
	}

}
