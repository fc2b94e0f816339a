/*
 * Runs one scheduled alert cleanup: it loads the cleanup policy named by the job's transfer
 * object, attaches its interval type record, and hands the policy to QflexAlertCleanupCommand to
 * do the work.
 */
package com.valrino.qflex.business.commands.jobs;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.alerts.cleanup.QflexAlertCleanupCommand;
import com.valrino.qflex.business.commands.jobs.transferobjects.AlertCleanupJobTO;
import com.valrino.qflex.business.daos.AlertCleanupDAO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.types.TypeRecordFactory;
import com.valrino.qflex.data.AlertCleanupPolicy;
import com.valrino.qflex.data.IntervalType;

import org.valrino.api.command.CommandException;

public class AlertCleanupJobCommand extends QflexCommand {

	private AlertCleanupDAO alertCleanupDao = DaoFactory.getAlertCleanupDao();
	
	private AlertCleanupJobTO to;
	
	public AlertCleanupJobCommand(AlertCleanupJobTO to){
		this.to = to;
	}
	
	
	@Override
	public void execute() throws CommandException {
		
		AlertCleanupPolicy cleanup = alertCleanupDao.findByPK( to.getCleanupId() ); 
		
		//TODO use join to load IntervalType
		IntervalType intervalType = (IntervalType)TypeRecordFactory.getInstance().getType(cleanup.getInterval_type_id(), IntervalType.class);
		// The interval type is looked up separately and attached so the cleanup command can read
		// it from the policy.
		cleanup.setIntervalType(intervalType);
		
		QflexAlertCleanupCommand cmd = new QflexAlertCleanupCommand(cleanup);
		// The cleanup command runs under the same user as this job command.
		cmd.setUser( getUser() );
		cmd.run();
		
	}

}
