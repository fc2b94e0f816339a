/*
 * Runs a QflexExpressCommand for one company under this job's user; setCompanyId must be called
 * before execute, or the nested command gets a null company id.
 */
package com.valrino.qflex.business.commands.jobs;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.QflexExpressCommand;

import org.valrino.api.command.CommandException;

public class ExpressJobCommand extends QflexCommand {
	private Long companyId;
	
	public void execute() throws CommandException {
		QflexExpressCommand cmd = new QflexExpressCommand();
		cmd.setUser(getUser());//use the same role
		cmd.setCompanyId(companyId);
		cmd.run();
	}

	public void setCompanyId(Long companyId) {
		this.companyId = companyId;
	}
}
