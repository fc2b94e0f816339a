/*
 * Deletes one principal, given either the object or its id. When built from an id, it loads the
 * record first and then deletes it.
 */
package com.valrino.qflex.business.commands.principals;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.PrincipalDAO;
import com.valrino.qflex.data.Principal;

import org.valrino.api.command.CommandException;

public class DeletePrincipalCommand extends QflexCommand {
	private Principal principal;
	private Long principalId;
	private PrincipalDAO principalDao = DaoFactory.getPrincipalDao();
	
	public DeletePrincipalCommand(Principal principal) {
		this.principal = principal;
	}
	
	public DeletePrincipalCommand(Long principalId) {
		this.principalId = principalId;
	}
	
	public void execute() throws CommandException {
		// Each constructor sets only one field, so principal is null exactly when the command was
		// built from an id.
		if (principal == null) {
			principal = principalDao.findByPK(principalId);
		}
		
		principalDao.delete(principal);
	}
	
}
