/*
 * Deletes one company's stored messages older than a given number of days, by logging the request
 * at debug level and passing both values to MessageService.
 */
package com.valrino.qflex.business.commands.messages.cleanup;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.statistics.service.MessageService;
import com.valrino.qflex.util.QflexLoggerFactory;

import org.valrino.api.command.CommandException;

public class QflexMessageCleanupCommand extends QflexCommand
{
	private long companyId;
	private int days;
	/**
	 * Obtained once when the command is built, so each command instance uses the service available
	 * at that time.
	 */
	private MessageService messageService = DaoFactory.getMessageService();
	
	public QflexMessageCleanupCommand(long companyId, int days)
	{
		this.companyId = companyId;
		this.days = days;
	}
	
	@Override
	public void execute() throws CommandException
	{
		QflexLoggerFactory.CLEANUP_LOGGER.debug("Cleaning up all messages older than: {} days for companyId: {}", days, companyId);
		
		// days is passed through unchecked; the range and meaning of zero or negative values
		// depend on the service.
		messageService.deleteMessagesOlderThanDays(companyId, days);		
	}
	
}
