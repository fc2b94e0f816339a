/*
 * Runs the express command as a job: execute copies this command's user and company id onto a
 * fresh command and runs it.
 */
package com.valrino.wbi.business.commands.jobs;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.wbi.business.commands.WmbiExpressCommand;

import org.valrino.api.command.CommandException;

public class WbiExpressJobCommand extends QflexCommand {

	/**
	 * Stays 0 unless setCompanyId is called before execute.
	 */
	private long companyId;

	@Override
	public void execute() throws CommandException {
		WmbiExpressCommand cmd = new WmbiExpressCommand();
		cmd.setUser(getUser());
		cmd.setCompanyId(companyId);
		cmd.run();
	}

	public void setCompanyId(long companyId) {
		this.companyId = companyId;
	}

}
