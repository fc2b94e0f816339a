/*
 * Loads one principal by the id held in a ViewPrincipalTO and sets it back on that same object.
 * After execute, the caller reads the result through getTO.
 */
package com.valrino.qflex.business.commands.principals;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.PrincipalDAO;
import com.valrino.qflex.data.Principal;

import org.valrino.api.command.CommandException;

public class ViewPrincipalCommand extends QflexCommand {
	private PrincipalDAO principalDao = DaoFactory.getPrincipalDao();
	private ViewPrincipalTO to;
	
	public ViewPrincipalCommand(ViewPrincipalTO to) {
		this.to = to;
	}
	
	public void execute() throws CommandException {
		Principal principal = principalDao.findByPK(to.getPrincipal_id());
		to.setPrincipal(principal);
	}
	
	public ViewPrincipalTO getTO() {
		return to;
	}
}
