/*
 * Saves edits to a principal: execute loads the stored record by primary key, digests the incoming
 * password only if it differs from the stored value, then writes the principal through the DAO as
 * the current user.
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

public class UpdatePrincipalCommand extends QflexCommand {
	private PrincipalDAO principalDao = DaoFactory.getPrincipalDao();
	private Principal principal;
	
	public UpdatePrincipalCommand(Principal principal) {
		this.principal = principal;
	}
	
	/**
	 * A new plain password is digested; the stored digest sent back unchanged is kept as it is.
	 */
	public void execute() throws CommandException {
		try {
			// The comparison is exact, and trim is applied only when digesting, so padded input
			// counts as a new password; a null incoming password throws NullPointerException here.
			if (!principal.getPassword().equals(principalDao.findByPK(principal.getPrincipal_id()).getPassword()))
				principal.setPassword(MessageDigesterFactory.getInstance().createDigest(principal.getPassword().trim()));
		} catch (MessageDigesterException e) {
			throw new CommandException(e.getMessage(), e); 
		}
		
		// The field is replaced with the DAO's result, so getPrincipal returns what update hands
		// back.
		principal = (Principal)principalDao.update(principal, (QflexUser)getUser());
	}

	public Principal getPrincipal() {
		return principal;
	}
}
