/*
 * Lists the polling policies of one company. It reads the company id from a ViewPollingsTO, writes
 * the list back into that same object, and getTO returns it after execute.
 */
package com.valrino.qflex.business.commands.pollings;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.pollings.transferobjects.ViewPollingsTO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.PollingPolicyDAO;
import com.valrino.qflex.data.PollingPolicy;

import java.util.List;

import org.valrino.api.command.CommandException;

public class ViewPollingsCommand extends QflexCommand {
	private ViewPollingsTO to;
	private PollingPolicyDAO pollingPolicyDao = DaoFactory.getPollingPolicyDao();
	
	public ViewPollingsCommand(ViewPollingsTO to) {
		this.to = to;
	}
	
	public void execute() throws CommandException {
		List<PollingPolicy> pollings = pollingPolicyDao.findPollingPoliciesByCompany(to.getCompany_id());
		// This replaces the TO's empty default list with whatever the DAO found for that company.
		to.setPollingPolicies(pollings);
	}
	
	public ViewPollingsTO getTO() {
		return to;
	}
}
