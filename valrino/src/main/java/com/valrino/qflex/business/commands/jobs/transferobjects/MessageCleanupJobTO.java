package com.valrino.qflex.business.commands.jobs.transferobjects;

/**
 * Job data for MessageCleanupJobCommand, which reads only the company id from it.
 */
public class MessageCleanupJobTO extends AbstractJobTO {
	//holds only the inherited company id
}
