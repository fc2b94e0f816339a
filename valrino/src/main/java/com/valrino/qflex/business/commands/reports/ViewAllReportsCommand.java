/*
 * Loads every report whose type is among the requested report type ids and stores the list in the
 * transfer object.
 */
package com.valrino.qflex.business.commands.reports;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.reports.transferobjects.ViewAllReportsTO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.ReportDAO;
import com.valrino.qflex.data.Report;

import java.util.List;

import org.valrino.api.command.CommandException;

public class ViewAllReportsCommand extends QflexCommand {

    private ViewAllReportsTO to;
    private ReportDAO reportDao = DaoFactory.getReportDao();

    public ViewAllReportsCommand(ViewAllReportsTO to) {
        this.to = to;
    }

    @Override
    public void execute() throws CommandException {
        // The whole id collection goes to the DAO in a single query.
        List<Report> reports = reportDao.findReportsByTypes(to.getReportTypeIds());
        to.setReports(reports);
    }

    public ViewAllReportsTO getTo() {
        return to;
    }

}
