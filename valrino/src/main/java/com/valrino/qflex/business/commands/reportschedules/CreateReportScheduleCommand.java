/*
 * Inserts one ReportSchedule through the report schedule DAO, acting as the command's current
 * user. After execute, getReportSchedule returns whatever the DAO's insert returned.
 */
package com.valrino.qflex.business.commands.reportschedules;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.ReportScheduleDAO;
import com.valrino.qflex.data.ReportSchedule;

import org.valrino.api.command.CommandException;

/**
 * Creates new report schedule.
 */
public class CreateReportScheduleCommand extends QflexCommand {

	/**
	 * Taken from DaoFactory when each command object is built.
	 */
	private ReportScheduleDAO reportScheduleDao = DaoFactory.getReportScheduleDao();

	private ReportSchedule reportSchedule;
	
	// //
	// constructors
	// //

	public CreateReportScheduleCommand(final ReportSchedule reportSchedule) {
		this.reportSchedule = reportSchedule;
	}

	// //
	// QflexCommand business methods
	// //

	/**
	 * Inserts new report schedule entry into database.
	 */
	@Override
	public void execute() throws CommandException {
		// Overwrites the field with insert's return value. Before execute, getReportSchedule gives
		// back the constructor argument. getUser() must return a QflexUser, or the cast throws
		// ClassCastException.
		this.reportSchedule = (ReportSchedule) reportScheduleDao.insert(reportSchedule, (QflexUser) getUser());
	}

	// //
	// accessors
	// //

	public ReportSchedule getReportSchedule() {
		return reportSchedule;
	}
	
}
