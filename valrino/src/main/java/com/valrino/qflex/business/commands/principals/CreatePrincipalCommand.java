/*
 * Inserts a new principal after replacing its plain password with a digest. getPrincipal then
 * exposes the record returned by the DAO.
 */
package com.valrino.qflex.business.commands.principals;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.PrincipalDAO;
import com.valrino.qflex.data.Principal;

import org.valrino.api.command.CommandException;
import org.valrino.api.util.MessageDigesterException;
import org.valrino.api.util.MessageDigesterFactory;

public class CreatePrincipalCommand extends QflexCommand {
	private PrincipalDAO principalDao = DaoFactory.getPrincipalDao();
	private Principal principal;
	
	public CreatePrincipalCommand(Principal principal) {
		this.principal = principal;
	}
	
	public void execute() throws CommandException {
		try {
			// Surrounding whitespace is trimmed before hashing, so " abc " and "abc" give the same
			// digest.
			principal.setPassword(MessageDigesterFactory.getInstance().createDigest(principal.getPassword().trim()));
		} catch (MessageDigesterException e) {
			// A digest failure is rethrown as CommandException, and the insert below never runs.
			throw new CommandException(e.getMessage(), e); 
		}
		
		// The DAO's return value replaces the field that getPrincipal returns; getUser() must be a
		// QflexUser.
		principal = (Principal)principalDao.insert(principal, (QflexUser)getUser());
	}

	public Principal getPrincipal() {
		return principal;
	}
}
