/*
 * Loads one polling policy by the id held in a ViewPollingTO and stores it back on that same
 * object. After execute, the caller reads the result through getTO.
 */
package com.valrino.qflex.business.commands.pollings;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.pollings.transferobjects.ViewPollingTO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.PollingPolicyDAO;
import com.valrino.qflex.data.PollingPolicy;

import org.valrino.api.command.CommandException;

public class ViewPollingCommand extends QflexCommand {
	private PollingPolicyDAO pollingPolicyDao = DaoFactory.getPollingPolicyDao();
	private ViewPollingTO to;
	
	public ViewPollingCommand(ViewPollingTO to) {
		this.to = to;
	}
	
	public void execute() throws CommandException {
		PollingPolicy polling = pollingPolicyDao.findByPK(to.getPolling_policy_id());
		// The TO is filled in place, so any other reference the caller holds to it sees the loaded
		// policy too.
		to.setPollingPolicy(polling);
	}
	
	public ViewPollingTO getTO() {
		return to;
	}
}
