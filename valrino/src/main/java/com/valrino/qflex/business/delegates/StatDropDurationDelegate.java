package com.valrino.qflex.business.delegates;

import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.commands.stat.cleanup.UpdateStatDropDurationsCommand;
import com.valrino.qflex.data.Company;
import com.valrino.qflex.util.ErrorConstants;

import org.valrino.api.command.CommandException;

/**
 * Delegate for changing a company's retention periods.
 */
public class StatDropDurationDelegate extends  AbstractDelegate{
	
	public StatDropDurationDelegate(QflexUser user) {
		super(user);
	}

	/**
	 * The four day counts are passed through unchanged (a null one leaves its setting as it is). This method checks no
	 * range for them.
	 */
	public void updateStatDropDuration(Company company, Integer dropMqStatAfterDays, 
			Integer dropWmbiStatAfterDays, Integer dropAlertsAfterDays, Integer dropMessagesAfterDays) throws QflexApplicationException{
		UpdateStatDropDurationsCommand cmd = new UpdateStatDropDurationsCommand(company, dropMqStatAfterDays, 
				dropWmbiStatAfterDays, dropAlertsAfterDays, dropMessagesAfterDays);
		cmd.setUser(user);
		try {
			cmd.run();
		} catch (CommandException e) {
			// Any failure maps to code 1200, with no argument naming the company.
			throw new QflexApplicationException(ErrorConstants.STAT_CLEANUP_INTERVAL_UPDATE_ERROR, e);
		}
	}
}
