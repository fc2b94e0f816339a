/*
 * Loads the saved reports of one report type and the company's applications, and stores both lists
 * in the transfer object for display.
 */
package com.valrino.qflex.business.commands.reports;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.reports.transferobjects.ViewApplicationsStatsReportTO;
import com.valrino.qflex.business.daos.ApplicationDAO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.ReportDAO;
import com.valrino.qflex.data.Application;
import com.valrino.qflex.data.Report;

import java.util.List;

import org.valrino.api.command.CommandException;

public class ViewApplicationsStatsReportCommand extends QflexCommand {

    private final ViewApplicationsStatsReportTO to;

    private ReportDAO reportDao = DaoFactory.getReportDao();
    private ApplicationDAO applicationDao = DaoFactory.getApplicationDao();

    @Override
    public void execute() throws CommandException {
        
        // The report type id is held as a string and parsed here, so a non-numeric id throws
        // NumberFormatException before any query runs.
        List<Report> reports = reportDao.findReportsByType(Long.parseLong(to.getReportType().getId()));
        List<Application> applications = applicationDao.findApplicationsByCompany(to.getCompany_id());
        
        // set up data
        to.setReports(reports);
        to.setApplications(applications);
        
    }

    public ViewApplicationsStatsReportCommand(ViewApplicationsStatsReportTO to) {
        this.to = to;
    }

    public ViewApplicationsStatsReportTO getTo() {
        return to;
    }

}
