/*
 * Lists the principals of one company. It reads the company id from a ViewPrincipalsTO and stores
 * the resulting list back into that same object. getTO returns that object after execute.
 */
package com.valrino.qflex.business.commands.principals;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.PrincipalDAO;
import com.valrino.qflex.data.Principal;

import java.util.List;

import org.valrino.api.command.CommandException;

public class ViewPrincipalsCommand extends QflexCommand {
	private ViewPrincipalsTO to;
	private PrincipalDAO principalDao = DaoFactory.getPrincipalDao();
	
	public ViewPrincipalsCommand(ViewPrincipalsTO to) {
		this.to  = to;
	}
	
	public void execute() throws CommandException {
		List<Principal> principals = principalDao.findPrincipalsByCompany(to.getCompany_id());
		to.setPrincipals(principals);
	}
	
	public ViewPrincipalsTO getTO() {
		return to;
	}
}
