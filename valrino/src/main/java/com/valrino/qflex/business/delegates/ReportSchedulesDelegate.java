/*
 * Forwards report schedule operations to their commands on behalf of one user: create, view all,
 * view one by id, and delete. Each method builds the command, attaches the inherited user, runs
 * it, and reads the result from that same command object; the value run() returns is not used. Any
 * CommandException is replaced by a QflexApplicationException made with its no-argument
 * constructor.
 */
package com.valrino.qflex.business.delegates;

import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.commands.reportschedules.CreateReportScheduleCommand;
import com.valrino.qflex.business.commands.reportschedules.DeleteReportSchedulesCommand;
import com.valrino.qflex.business.commands.reportschedules.ViewAllReportSchedulesCommand;
import com.valrino.qflex.business.commands.reportschedules.ViewReportScheduleCommand;
import com.valrino.qflex.business.commands.reportschedules.transferobjects.DeleteReportSchedulesTO;
import com.valrino.qflex.business.commands.reportschedules.transferobjects.ViewReportSchedulesTO;
import com.valrino.qflex.data.ReportSchedule;
import com.valrino.qflex.data.ReportScheduleInfo;

import org.valrino.api.command.CommandException;

public class ReportSchedulesDelegate extends AbstractDelegate {
	
	private long companyId;
	
	public ReportSchedulesDelegate(long companyId, QflexUser user) {
		super(user);
		this.companyId = companyId;
	}
	
	/**
	 * The schedule returned is whatever the command exposes after the run.
	 */
	public ReportSchedule createReportSchedule(ReportSchedule reportSchedule) throws QflexApplicationException {
		CreateReportScheduleCommand cmd = new CreateReportScheduleCommand(reportSchedule);
		cmd.setUser(user);
		
		try {
			cmd.run();
		} catch (CommandException e) {
			throw new QflexApplicationException();
		}
		
		return cmd.getReportSchedule();
	}
	
	/**
	 * The caller's TO goes into the command, and the TO the command holds after the run is
	 * returned.
	 */
	public ViewReportSchedulesTO viewAllReportSchedulers(ViewReportSchedulesTO viewReportSchedules) throws QflexApplicationException {
		ViewAllReportSchedulesCommand cmd = new ViewAllReportSchedulesCommand(viewReportSchedules);
		cmd.setUser(user);
		
		try {
			cmd.run();
		} catch (CommandException e) {
			throw new QflexApplicationException();
		}
		
		return cmd.getTO();
	}
	
	/**
	 * Looks up by the raw schedule id, and the result type is ReportScheduleInfo rather than
	 * ReportSchedule.
	 */
	public ReportScheduleInfo viewReportSchedule(long reportScheduleId) throws QflexApplicationException {
		ViewReportScheduleCommand cmd = new ViewReportScheduleCommand(reportScheduleId);
		cmd.setUser(user);
		
		try {
			cmd.run();
		} catch (CommandException e) {
			throw new QflexApplicationException();
		}
		
		return cmd.getTO();
	}
	
	/**
	 * The caller's TO goes into the command, and the command's TO is returned after the run.
	 */
	public DeleteReportSchedulesTO deleteReportSchedules(DeleteReportSchedulesTO deleteReportSchedules) throws QflexApplicationException {
		DeleteReportSchedulesCommand cmd = new DeleteReportSchedulesCommand(deleteReportSchedules);
		cmd.setUser(user);
		
		try {
			cmd.run();
		} catch (CommandException e) {
			throw new QflexApplicationException();
		}
		
		return cmd.getTO();
	}
	
}
