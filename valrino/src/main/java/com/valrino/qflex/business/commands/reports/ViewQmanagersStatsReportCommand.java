/*
 * Loads only the list of reports matching the TO's report type and stores it back into the same
 * TO, which getTo returns; unlike the single-qmanager commands, it queries no qmanagers.
 */
package com.valrino.qflex.business.commands.reports;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.reports.transferobjects.ViewQmanagersStatsReportTO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.ReportDAO;
import com.valrino.qflex.data.Report;

import java.util.List;

import org.valrino.api.command.CommandException;

public class ViewQmanagersStatsReportCommand extends QflexCommand {
    private ReportDAO reportDao;
    private final ViewQmanagersStatsReportTO to;

    public void execute() throws CommandException {
        // The report type id is parsed from text, so a non-numeric id throws NumberFormatException
        // and no reports are set.
        List<Report> reports = reportDao.findReportsByType(Long.parseLong(to.getReportType().getId()));
        to.setReports(reports);
    }

    public ViewQmanagersStatsReportCommand(ViewQmanagersStatsReportTO to) {
        // initialize DAOs
        reportDao = DaoFactory.getReportDao();

        this.to = to;
    }

    public ViewQmanagersStatsReportTO getTo() {
        return to;
    }
}
