/*
 * Fetches the qmanagers of one company, identified by the company id in the transfer object. It
 * puts the list back into that object for the caller to read through getTO.
 */
package com.valrino.qflex.business.commands.qmanagers;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.qmanagers.transferobjects.ViewQmanagersTO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.data.Qmanager;

import java.util.List;

import org.valrino.api.command.CommandException;

/**
 * Gets all the qmanagers from the database so they can be displayed in the view
 * qmanagers page.
 * 
 */
public class ViewQmanagersCommand extends QflexCommand {
	private ViewQmanagersTO to;
	private QmanagerDAO qmanagerDao = DaoFactory.getQmanagerDao();
	
	public ViewQmanagersCommand(ViewQmanagersTO to) {
		this.to = to;
	}

	@Override
	public void execute() throws CommandException {
		// The list from the DAO is stored as is, with no filtering or sorting here.
		List<Qmanager> qmanagers = qmanagerDao.findQmanagersByCompany(to.getCompany_id());
		to.setQmanagers(qmanagers);
	}

	@Override
	public ViewQmanagersTO getTO() {
		return to;
	}

}
