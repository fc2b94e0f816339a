/*
 * Loads one qmanager by the id held in the transfer object and stores it back in the same object,
 * which getTO returns to the caller.
 */
package com.valrino.qflex.business.commands.qmanagers;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.qmanagers.transferobjects.ViewQmanagerTO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.data.Qmanager;

import org.valrino.api.command.CommandException;

/**
 * Retrieves the qmanager from the database so it can be displayed in the view
 * qmanager page.
 *
 */
public class ViewQmanagerCommand extends QflexCommand {
	private QmanagerDAO qmanagerDao = DaoFactory.getQmanagerDao();
	private ViewQmanagerTO to;
	
	public ViewQmanagerCommand(ViewQmanagerTO to) {
		this.to = to;		
	}

	@Override
	public void execute() throws CommandException {
		// Whatever findByPK returns is stored unchanged, and callers read it through getTO after
		// execute.
		Qmanager qmanager = qmanagerDao.findByPK(to.getQmanager_id());
		to.setQmanager(qmanager);
	}

	@Override
	public ViewQmanagerTO getTO() {
		return to;
	}
}
