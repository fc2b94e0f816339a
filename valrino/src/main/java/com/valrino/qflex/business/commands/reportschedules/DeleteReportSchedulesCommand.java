/*
 * Deletes a batch of ReportSchedule entries named in a DeleteReportSchedulesTO. The same TO is
 * used for input and output: execute replaces its schedule list with the DAO's result. Callers
 * then read that result from getTO().
 */
package com.valrino.qflex.business.commands.reportschedules;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.reportschedules.transferobjects.DeleteReportSchedulesTO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.ReportScheduleDAO;
import com.valrino.qflex.data.ReportSchedule;

import java.util.List;

import org.valrino.api.command.CommandException;

public class DeleteReportSchedulesCommand extends QflexCommand {
	
	// ////
	// attributes
	// ////

	private ReportScheduleDAO reportScheduleDao = DaoFactory.getReportScheduleDao();

	private DeleteReportSchedulesTO to;

	// ////
	// constructors
	// ////

	public DeleteReportSchedulesCommand(final DeleteReportSchedulesTO to) {
		this.to = to;
	}

	// ////
	// QflexCommand business methods
	// ////

	/**
	 * Deletes the ReportSchedule batch and stores the deleted entries back in the TO.
	 */
	@Override
	public void execute() throws CommandException {
		// deleteBatch gets the entity class and the TO's current list. Its return value, not the
		// input list, is written back, so after execute getReportSchedules() reflects the DAO
		// result.
		final List deleted = reportScheduleDao.deleteBatch(ReportSchedule.class, to.getReportSchedules());
		to.setReportSchedules(deleted);
	}

	// ////
	// accessors
	// ////

	public DeleteReportSchedulesTO getTO() {
		return to;
	}

}
