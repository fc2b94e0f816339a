/*
 * Checks principal form input and records field errors in actionMessages instead of throwing. When
 * principal_id is set, it validates an edit: the password pair is checked only when the password
 * differs from the stored one, and the username only when it changed. Otherwise it validates a new
 * principal: the username must be free and both password fields must match.
 */
package com.valrino.qflex.business.commands.principals;

import com.valrino.qflex.business.commands.AbstractValidationCommand;
import com.valrino.qflex.business.commands.principals.transferobjects.PrincipalValidationTO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.PrincipalDAO;
import com.valrino.qflex.data.Principal;

import org.apache.struts.action.ActionMessage;
import org.valrino.api.command.CommandException;

public class PrincipalValidationCommand extends AbstractValidationCommand  {
	private PrincipalValidationTO to;
	private PrincipalDAO principalDao = DaoFactory.getPrincipalDao();
	
	public PrincipalValidationCommand(PrincipalValidationTO to) {
		this.to = to;
	}
	
	public void execute() throws CommandException {
		String username = to.getUsername();
		
		if (to.getPrincipal_id() != null) {
			// validate modified principal
			Principal principal = principalDao.findByPK(to.getPrincipal_id());
			// An error is added only when the submitted password differs from the stored value and
			// also from its check field; on that error the method returns early, so the username
			// is not checked.
			if (!principal.getPassword().equalsIgnoreCase(to.getPassword())
					&& !to.getPassword().equals(to.getPassword_check())) {
				ActionMessage error = new ActionMessage("principalForm.errors.passwordsmustmatch");
				actionMessages.add("password", error);
				return;
			}
			
			// Compared ignoring case, so a change in letter case alone does not count as a rename
			// and skips the lookup.
			if (!principal.getUsername().equalsIgnoreCase(username)) {
				// they are trying to modify the username--check if it exists
				principal = principalDao.checkUsername(username);
				
				if (principal != null) {
					ActionMessage error = new ActionMessage("principalForm.errors.alreadyexists", username);
					actionMessages.add("username", error);
				}	
			}
		} else {
			// validate new principal
			Principal existing = principalDao.checkUsername(username);
			
			// Both checks run for a new principal, so one call can report a username error and a
			// password error together.
			if (existing != null) {
				ActionMessage error = new ActionMessage("principalForm.errors.alreadyexists", username);
				actionMessages.add("username", error);
			}
			
			if (!to.getPassword().equals(to.getPassword_check())) {
				ActionMessage error = new ActionMessage("principalForm.errors.passwordsmustmatch");
				actionMessages.add("password", error);
			}
		}
	}
}
