/*
 * Runs message cleanup for one company as a scheduled job. execute reads the admin property that
 * holds the number of days to keep messages. It passes that number and the company id from the
 * MessageCleanupJobTO to a QflexMessageCleanupCommand, which runs under this job's user.
 */
package com.valrino.qflex.business.commands.jobs;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.jobs.transferobjects.MessageCleanupJobTO;
import com.valrino.qflex.business.commands.messages.cleanup.QflexMessageCleanupCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QflexPropertyDAO;
import com.valrino.qflex.data.QflexProperty;
import com.valrino.qflex.util.QflexLoggerFactory;

import org.valrino.api.command.CommandException;

public class MessageCleanupJobCommand extends QflexCommand {
	private QflexPropertyDAO qflexPropertyDao = DaoFactory.getQflexPropertyDao();
	private MessageCleanupJobTO to;
	
	public MessageCleanupJobCommand(MessageCleanupJobTO to) {
		this.to = to;
	}
	
	public void execute() throws CommandException {
		QflexProperty prop = qflexPropertyDao.findQflexProperty(QflexProperty.ADMIN_TYPE, "property_nm", QflexProperty.DROP_MSG_AFTER_DAYS_KEY);
		// With no stored property the retention falls back to 3 days; a stored value that is not
		// an integer makes parseInt throw NumberFormatException, and no cleanup runs.
		int dropMessagesAfterDays = (prop == null) ? 3 : Integer.parseInt(prop.getProperty_val());
		QflexLoggerFactory.CLEANUP_LOGGER.debug("Cleanup messages for companyId: {}", to.getCompany_id());
		QflexMessageCleanupCommand cmd = new QflexMessageCleanupCommand(to.getCompany_id(), dropMessagesAfterDays);
		cmd.setUser(getUser());//use the same role
		cmd.run();
	}
}
