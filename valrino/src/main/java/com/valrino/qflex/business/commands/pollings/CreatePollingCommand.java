/*
 * Inserts one polling policy through the polling policy DAO, acting for the command's current
 * user.
 */
package com.valrino.qflex.business.commands.pollings;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.PollingPolicyDAO;
import com.valrino.qflex.data.PollingPolicy;

import org.valrino.api.command.CommandException;

public class CreatePollingCommand extends QflexCommand {
	private PollingPolicyDAO pollingPolicyDao = DaoFactory.getPollingPolicyDao();
	private PollingPolicy polling;
	
	public CreatePollingCommand(PollingPolicy polling) {
		this.polling = polling;
	}
	
	public void execute() throws CommandException {
		// The DAO's return value replaces the field, so after execute the field holds the record
		// the DAO returned; getUser() must be a QflexUser or the cast fails.
		polling = (PollingPolicy)pollingPolicyDao.insert(polling, (QflexUser)getUser());
	}
}
