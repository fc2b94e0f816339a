/*
 * Inserts a new alert cleanup policy through the cleanup DAO and then creates a scheduler job for
 * it under the given company id. The object returned by the insert replaces the held policy before
 * the job is created, so the scheduler receives that returned object rather than the one passed to
 * the constructor.
 */
package com.valrino.qflex.business.commands.alerts.cleanup;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.daos.AlertCleanupDAO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.AlertCleanupPolicy;
import com.valrino.qflex.scheduling.AlertCleanupSchedulerService;

import org.valrino.api.command.CommandException;

public class CreateAlertCleanupCommand extends QflexCommand {

	private AlertCleanupPolicy policy;
	private AlertCleanupSchedulerService alertCleanupSchedulerService;
	private long companyId;
	private AlertCleanupDAO alertCleanupDao = DaoFactory.getAlertCleanupDao();
	
	public CreateAlertCleanupCommand(long companyId, AlertCleanupSchedulerService alertCleanupSchedulerService, AlertCleanupPolicy policy){
		this.policy = policy;
		this.companyId = companyId;
		this.alertCleanupSchedulerService = alertCleanupSchedulerService;
	}
	
	@Override
	public void execute() throws CommandException {

		// The insert comes first; if it throws, the command stops and no job is created.
		this.policy = (AlertCleanupPolicy) alertCleanupDao.insert(this.policy, (QflexUser) getUser());
		
		// create scheduler task to delete old alerts
		this.alertCleanupSchedulerService.createJob(this.companyId, this.policy);
		
	}

}
