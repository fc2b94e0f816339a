/*
 * Runs report requests for one company on behalf of one user by wrapping each request transfer
 * object in its matching report command. Each TO-based method follows the same order: build the
 * command around the TO, overwrite the TO's company id with this delegate's company, attach the
 * user, run, and return the TO held by the command that run() hands back. A CommandException from
 * any run is rethrown as a QflexApplicationException with an ErrorConstants code, the original
 * exception as cause, and for many report kinds an id from the TO as the message argument.
 * Deleting reports differs: it passes the company id and the mail scheduler service straight to
 * its command and returns nothing.
 */
package com.valrino.qflex.business.delegates;

import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.commands.reports.ActivitySummaryReportCommand;
import com.valrino.qflex.business.commands.reports.ApplicationReportByTimeCommand;
import com.valrino.qflex.business.commands.reports.ApplicationsReportByTimeCommand;
import com.valrino.qflex.business.commands.reports.CurrentQueueDepthReportCommand;
import com.valrino.qflex.business.commands.reports.DeleteReportsCommand;
import com.valrino.qflex.business.commands.reports.DetailedApplicationReportCommand;
import com.valrino.qflex.business.commands.reports.DetailedChannelReportCommand;
import com.valrino.qflex.business.commands.reports.DetailedQmanagerReportCommand;
import com.valrino.qflex.business.commands.reports.DetailedQueueReportCommand;
import com.valrino.qflex.business.commands.reports.QmanagerChannelReportByTimeCommand;
import com.valrino.qflex.business.commands.reports.QmanagerReportByTimeCommand;
import com.valrino.qflex.business.commands.reports.QmanagersReportByTimeCommand;
import com.valrino.qflex.business.commands.reports.QueuesComparisonReportCommand;
import com.valrino.qflex.business.commands.reports.ViewAllReportsCommand;
import com.valrino.qflex.business.commands.reports.ViewApplicationsStatsReportCommand;
import com.valrino.qflex.business.commands.reports.ViewQmanagerChannelStatsReportCommand;
import com.valrino.qflex.business.commands.reports.ViewQmanagerStatsReportCommand;
import com.valrino.qflex.business.commands.reports.ViewQmanagersStatsReportCommand;
import com.valrino.qflex.business.commands.reports.transferobjects.ActivitySummaryReportTO;
import com.valrino.qflex.business.commands.reports.transferobjects.ApplicationReportByTimeTO;
import com.valrino.qflex.business.commands.reports.transferobjects.ApplicationsReportByTimeTO;
import com.valrino.qflex.business.commands.reports.transferobjects.CurrentQueueDepthReportTO;
import com.valrino.qflex.business.commands.reports.transferobjects.DetailedApplicationReportTO;
import com.valrino.qflex.business.commands.reports.transferobjects.DetailedChannelReportTO;
import com.valrino.qflex.business.commands.reports.transferobjects.DetailedQmanagerReportTO;
import com.valrino.qflex.business.commands.reports.transferobjects.DetailedQueueReportTO;
import com.valrino.qflex.business.commands.reports.transferobjects.QmanagerChannelReportByTimeTO;
import com.valrino.qflex.business.commands.reports.transferobjects.QmanagerReportByTimeTO;
import com.valrino.qflex.business.commands.reports.transferobjects.QmanagersReportByTimeTO;
import com.valrino.qflex.business.commands.reports.transferobjects.QueuesComparisonReportTO;
import com.valrino.qflex.business.commands.reports.transferobjects.ViewAllReportsTO;
import com.valrino.qflex.business.commands.reports.transferobjects.ViewApplicationsStatsReportTO;
import com.valrino.qflex.business.commands.reports.transferobjects.ViewQmanagerChannelStatsReportTO;
import com.valrino.qflex.business.commands.reports.transferobjects.ViewQmanagerStatsReportTO;
import com.valrino.qflex.business.commands.reports.transferobjects.ViewQmanagersStatsReportTO;
import com.valrino.qflex.scheduling.MailReportSchedulerService;
import com.valrino.qflex.util.ErrorConstants;

import org.valrino.api.command.CommandException;

/**
 * An instance is bound to one company and one user when it is constructed. Nothing here changes
 * either of them afterwards, so working with another company needs a new delegate.
 */
public class ReportDelegate extends AbstractDelegate {
	
	/**
	 * Written into every request TO before its command runs and given to the delete command. It
	 * replaces whatever company id the caller had set.
	 */
	private long companyId;
	
	/**
	 * Only DeleteReportsCommand receives this; no other method in this class reads it.
	 */
	private MailReportSchedulerService mailReportSchedulerService;
	
	/**
	 * The user is stored by AbstractDelegate and read back through the inherited user field, which
	 * each method attaches to its command before run.
	 */
	public ReportDelegate(long companyId, MailReportSchedulerService mailReportSchedulerService, QflexUser user) {
		super(user);
		this.companyId = companyId;
		this.mailReportSchedulerService = mailReportSchedulerService;
	}
	
	/**
	 * The result comes from getTo() on the command that run() returned, cast back to
	 * DetailedApplicationReportCommand. If run() returned another type, the cast would throw
	 * ClassCastException rather than the wrapped error.
	 */
	public DetailedApplicationReportTO processDetailedApplicationReport(DetailedApplicationReportTO to) throws QflexApplicationException {
		DetailedApplicationReportCommand cmd = new DetailedApplicationReportCommand(to);
		// This is set after the command is built but before run, so the TO carries this delegate's
		// company when the command executes, whatever the caller put there.
		to.setCompany_id(companyId);
		cmd.setUser(user);
		try {
			cmd = (DetailedApplicationReportCommand) cmd.run();
		} catch (CommandException e) {
			// The application id becomes the only message argument, so id 42 gives {"42"}. The
			// CommandException is kept as the cause.
			throw new QflexApplicationException(ErrorConstants.PROCESS_DETAILED_APP_REPORT_ERROR, new String[] {String.valueOf(to.getApplication_id())}, e);
		}
		return cmd.getTo();
	}
	
	/**
	 * Same flow as the detailed application report, keyed by queue manager.
	 */
	public DetailedQmanagerReportTO processDetailedQmanagerReport(DetailedQmanagerReportTO to) throws QflexApplicationException {
		DetailedQmanagerReportCommand cmd = new DetailedQmanagerReportCommand(to);
		to.setCompany_id(companyId);
		cmd.setUser(user);
		try {
			cmd = (DetailedQmanagerReportCommand) cmd.run();
		} catch (CommandException e) {
			// The queue manager id read from the TO is the message argument.
			throw new QflexApplicationException(ErrorConstants.PROCESS_DETAILED_QM_REPORT_ERROR, new String[] {String.valueOf(to.getQmanager_id())}, e);
		}
		return cmd.getTo();
	}
	
	/**
	 * Same flow, keyed by queue.
	 */
	public DetailedQueueReportTO processDetailedQueueReport(DetailedQueueReportTO to) throws QflexApplicationException {
		DetailedQueueReportCommand cmd = new DetailedQueueReportCommand(to);
		to.setCompany_id(companyId);
		cmd.setUser(user);
		try {
			cmd = (DetailedQueueReportCommand) cmd.run();
		} catch (CommandException e) {
			// The queue id read from the TO is the message argument.
			throw new QflexApplicationException(ErrorConstants.PROCESS_DETAILED_Q_REPORT_ERROR, new String[] {String.valueOf(to.getQueue_id())}, e);
		}
		return cmd.getTo();
	}
	
	/**
	 * Same flow, keyed by channel.
	 */
	public DetailedChannelReportTO processDetailedChannelReport(DetailedChannelReportTO to) throws QflexApplicationException {
		DetailedChannelReportCommand cmd = new DetailedChannelReportCommand(to);
		to.setCompany_id(companyId);
		cmd.setUser(user);
		try {
			cmd = (DetailedChannelReportCommand) cmd.run();
		} catch (CommandException e) {
			// The channel id read from the TO is the message argument.
			throw new QflexApplicationException(ErrorConstants.PROCESS_DETAILED_CHANNEL_REPORT_ERROR, new String[] {String.valueOf(to.getChannelId())}, e);
		}
		return cmd.getTo();
	}
	
	/**
	 * Time-based report for one application. Its failure message carries the application id from
	 * the TO.
	 */
	public ApplicationReportByTimeTO processApplicationReportByTime(ApplicationReportByTimeTO to) throws QflexApplicationException {
		ApplicationReportByTimeCommand cmd = new ApplicationReportByTimeCommand(to);
		to.setCompany_id(companyId);
		cmd.setUser(user);
		try {
			cmd = (ApplicationReportByTimeCommand) cmd.run();
		} catch (CommandException e) {
			int errorNum = ErrorConstants.PROCESS_APP_REPORT_BY_DATETIME_REPORT_ERROR;
			if (!to.isDateTimeReport()) {
				errorNum = ErrorConstants.PROCESS_APP_REPORT_BY_DATETIME_REPORT_ERROR;
			}
			throw new QflexApplicationException(errorNum, new String[] {String.valueOf(to.getApplication_id())}, e);
		}
		return cmd.getTo();
	}
	
	/**
	 * Time-based report for one queue manager. The TO's report mode decides which error code a
	 * failure uses.
	 */
	public QmanagerReportByTimeTO processQmanagerReportByTime(QmanagerReportByTimeTO to) throws QflexApplicationException {
		QmanagerReportByTimeCommand cmd = new QmanagerReportByTimeCommand(to);
		to.setCompany_id(companyId);
		cmd.setUser(user);
		try {
			cmd = (QmanagerReportByTimeCommand) cmd.run();
		} catch (CommandException e) {
			// If isDateTimeReport() is true, the date-time code is kept. If it is false, the code
			// switches to the interval code. The queue manager id is the argument either way.
			int errorNum = ErrorConstants.PROCESS_QM_REPORT_BY_DATETIME_REPORT_ERROR;
			if (!to.isDateTimeReport()) {
				errorNum = ErrorConstants.PROCESS_QM_REPORT_BY_INTERVAL_REPORT_ERROR;
			}
			throw new QflexApplicationException(errorNum, new String[] {String.valueOf(to.getQmanager_id())}, e);
		}
		return cmd.getTo();
	}
	
	/**
	 * Uses the same error codes, mode check and queue manager id argument as
	 * processQmanagerReportByTime, so a failure here reads the same as one there.
	 */
	public QmanagerChannelReportByTimeTO processQmanagerChannelReportByTime(QmanagerChannelReportByTimeTO to) throws QflexApplicationException {
		QmanagerChannelReportByTimeCommand cmd = new QmanagerChannelReportByTimeCommand(to);
		to.setCompany_id(companyId);
		cmd.setUser(user);
		try {
			cmd = (QmanagerChannelReportByTimeCommand) cmd.run();
		} catch (CommandException e) {
			int errorNum = ErrorConstants.PROCESS_QM_REPORT_BY_DATETIME_REPORT_ERROR;
			if (!to.isDateTimeReport()) {
				errorNum = ErrorConstants.PROCESS_QM_REPORT_BY_INTERVAL_REPORT_ERROR;
			}
			throw new QflexApplicationException(errorNum, new String[] {String.valueOf(to.getQmanager_id())}, e);
		}
		return cmd.getTo();
	}
	
	/**
	 * Time-based report across queue managers, with the same date-time or interval choice of error
	 * code.
	 */
	public QmanagersReportByTimeTO processQmanagersReportByTime(QmanagersReportByTimeTO to) throws QflexApplicationException {
		QmanagersReportByTimeCommand cmd = new QmanagersReportByTimeCommand(to);
		to.setCompany_id(companyId);
		cmd.setUser(user);
		try {
			cmd = (QmanagersReportByTimeCommand) cmd.run();
		} catch (CommandException e) {
			int errorNum = ErrorConstants.PROCESS_QMS_REPORT_BY_DATETIME_REPORT_ERROR;
			if (!to.isDateTimeReport()) {
				errorNum = ErrorConstants.PROCESS_QMS_REPORT_BY_INTERVAL_REPORT_ERROR;
			}
			// The argument is the TO's company id, which this method set to companyId before the
			// run, so company 7 gives {"7"}.
			throw new QflexApplicationException(errorNum, new String[] {String.valueOf(to.getCompany_id())}, e);
		}
		return cmd.getTo();
	}
	
	/**
	 * Time-based report across applications. Its error codes follow the same date-time or interval
	 * rule, and the company id is the argument.
	 */
	public ApplicationsReportByTimeTO processApplicationsReportByTime(ApplicationsReportByTimeTO to) throws QflexApplicationException {
		ApplicationsReportByTimeCommand cmd = new ApplicationsReportByTimeCommand(to);
		to.setCompany_id(companyId);
		cmd.setUser(user);
		try {
			cmd = (ApplicationsReportByTimeCommand) cmd.run();
		} catch (CommandException e) {
			int errorNum = ErrorConstants.PROCESS_APPS_REPORT_BY_DATETIME_REPORT_ERROR;
			if (!to.isDateTimeReport()) {
				errorNum = ErrorConstants.PROCESS_APPS_REPORT_BY_INTERVAL_REPORT_ERROR;
			}
			throw new QflexApplicationException(errorNum, new String[] {String.valueOf(to.getCompany_id())}, e);
		}
		return cmd.getTO();
	}
	
	/**
	 * A failure here carries only an error code and the cause, with no id argument.
	 */
	public QueuesComparisonReportTO processQueuesComparisonReport(QueuesComparisonReportTO to) throws QflexApplicationException {
		QueuesComparisonReportCommand cmd = new QueuesComparisonReportCommand(to);
		to.setCompany_id(companyId);
		cmd.setUser(user);
		try {
			cmd = (QueuesComparisonReportCommand) cmd.run();
		} catch (CommandException e) {
			throw new QflexApplicationException(ErrorConstants.PROCESS_DETAILED_Q_REPORT_ERROR, e);
		}
		return cmd.getTO();
	}
	
	/**
	 * A failure is wrapped with its error code and the cause, with no id argument.
	 */
	public ActivitySummaryReportTO processActivitySummaryReport(ActivitySummaryReportTO to) throws QflexApplicationException {
		ActivitySummaryReportCommand cmd = new ActivitySummaryReportCommand(to);
		to.setCompany_id(companyId);
		cmd.setUser(user);
		try {
			cmd = (ActivitySummaryReportCommand) cmd.run();
		} catch (CommandException e) {
			throw new QflexApplicationException(ErrorConstants.PROCESS_ACTIVITY_SUMMARY_REPORT_ERROR, e);
		}
		return cmd.getTO();
	}
	
	/**
	 * The four view...Stats methods share this shape, and each wraps failures without an id
	 * argument.
	 */
	public ViewQmanagerStatsReportTO viewQmanagerStatsReport(ViewQmanagerStatsReportTO to) throws QflexApplicationException {
		ViewQmanagerStatsReportCommand cmd = new ViewQmanagerStatsReportCommand(to);
		to.setCompany_id(companyId);
		cmd.setUser(user);
		try {
			cmd = (ViewQmanagerStatsReportCommand) cmd.run();
		} catch (CommandException e) {
			throw new QflexApplicationException(ErrorConstants.VIEW_QM_STATS_REPORT_ERROR, e);
		}
		
		return cmd.getTo();
	}
	
	/**
	 * A failure here is reported with the same error code as viewQmanagerStatsReport.
	 */
	public ViewQmanagerChannelStatsReportTO viewQmanagerChannelStatsReport(ViewQmanagerChannelStatsReportTO to) throws QflexApplicationException {
		ViewQmanagerChannelStatsReportCommand cmd = new ViewQmanagerChannelStatsReportCommand(to);
		to.setCompany_id(companyId);
		cmd.setUser(user);
		
		try {
			cmd = (ViewQmanagerChannelStatsReportCommand) cmd.run();
		} catch (CommandException e) {
			throw new QflexApplicationException(ErrorConstants.VIEW_QM_STATS_REPORT_ERROR, e);
		}
		

		
		return cmd.getTo();
	}

	
	/**
	 * Same shape as the other stats views, with its own error code.
	 */
	public ViewQmanagersStatsReportTO viewQmanagersStatsReport(ViewQmanagersStatsReportTO to) throws QflexApplicationException {
		ViewQmanagersStatsReportCommand cmd = new ViewQmanagersStatsReportCommand(to);
		to.setCompany_id(companyId);
		cmd.setUser(user);
		
		try {
			cmd = (ViewQmanagersStatsReportCommand) cmd.run();
		} catch (CommandException e) {
			throw new QflexApplicationException(ErrorConstants.VIEW_QMS_STATS_REPORT_ERROR, e);			
		}
		
		return cmd.getTo();
	}
	
	/**
	 * Same shape as the other stats views, with its own error code.
	 */
	public ViewApplicationsStatsReportTO viewApplicationsStatsReport(ViewApplicationsStatsReportTO to) throws QflexApplicationException {
		ViewApplicationsStatsReportCommand cmd = new ViewApplicationsStatsReportCommand(to);
		to.setCompany_id(companyId);
		cmd.setUser(user);
		
		try {
			cmd = (ViewApplicationsStatsReportCommand) cmd.run();
		} catch (CommandException e) {
			throw new QflexApplicationException(ErrorConstants.VIEW_APPS_STATS_REPORT_ERROR, e);			
		}
		
		return cmd.getTo();
	}
	
	/**
	 * Takes raw report ids instead of a TO, and the company id and mail scheduler service go into
	 * the command's constructor. No result is read back, so success is shown only by returning
	 * without an exception.
	 */
	public void deleteReports(Long[] reportIds) throws QflexApplicationException {
		DeleteReportsCommand cmd = new DeleteReportsCommand(companyId, mailReportSchedulerService, reportIds);
		cmd.setUser(user);
		
		try {
			cmd = (DeleteReportsCommand) cmd.run();
		} catch (CommandException e) {
			throw new QflexApplicationException(ErrorConstants.DELETE_REPORTS_ERROR, e);			
		}
	}
	
	/**
	 * Stamps the company on the TO, runs the command and returns the TO the command holds. A
	 * failure uses the scheduling-view error code.
	 */
	public ViewAllReportsTO viewAllReports(ViewAllReportsTO to) throws QflexApplicationException {
		ViewAllReportsCommand cmd = new ViewAllReportsCommand(to);
		
		to.setCompany_id(companyId);
		cmd.setUser(user);
		
		try {
			cmd = (ViewAllReportsCommand) cmd.run();
		} catch (CommandException e) {
			throw new QflexApplicationException(ErrorConstants.VIEW_REPORTS_FOR_SCHEDULING_ERROR, e);			
		}
		
		return cmd.getTo();
	}

    /**
     * Same flow as the detailed reports. A failure carries the queue manager id from the TO as its
     * argument.
     */
    public CurrentQueueDepthReportTO processCurrentQueueDepthReport(CurrentQueueDepthReportTO to) throws QflexApplicationException {
        CurrentQueueDepthReportCommand cmd = new CurrentQueueDepthReportCommand(to);
        to.setCompany_id(companyId);
        cmd.setUser(user);
        try {
            cmd = (CurrentQueueDepthReportCommand) cmd.run();
        } catch (CommandException e) {
            throw new QflexApplicationException(ErrorConstants.PROCESS_CURRENT_QUEUE_DEPTH_REPORT_ERROR, new String[] {String.valueOf(to.getQmanager_id())}, e);
        }
        return cmd.getTo();
    }
}
