/*
 * Fills the transfer object passed to the constructor with the data for a qmanager queue
 * statistics report: the company's qmanagers, the reports of the requested type, and the enabled
 * queues of one chosen qmanager. execute reads the company id, report type and optional qmanager
 * id from the TO and writes its results back into it, so getTo returns the same object, filled in
 * place. The DAOs come from DaoFactory once, at construction.
 */
package com.valrino.qflex.business.commands.reports;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.reports.transferobjects.ViewQmanagerStatsReportTO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.business.daos.QueueDAO;
import com.valrino.qflex.business.daos.ReportDAO;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.data.Report;
import com.valrino.qflex.data.enums.ObjectStatusEnum;
import com.valrino.qflex.util.DormUtil;

import java.util.List;
import java.util.Map;

import org.valrino.api.command.CommandException;
import org.valrino.api.orm.RecordMetadata;
import org.valrino.api.orm.util.RecordUtil;

public class ViewQmanagerStatsReportCommand extends QflexCommand {
    private QmanagerDAO qmanagerDao;
    private QueueDAO queueDao;
    private ReportDAO reportDao;
    private final ViewQmanagerStatsReportTO to;

    public void execute() throws CommandException {
        List<Qmanager> qmanagers = qmanagerDao.findQmanagersByCompany(to.getCompany_id());
        // The report type id is text parsed to a long; a non-numeric value throws
        // NumberFormatException before the TO is changed.
        List<Report> reports = reportDao.findReportsByType(Long.parseLong(to.getReportType().getId()));

        RecordMetadata qmanagerMetadata = DormUtil.getRecordMetadata(Qmanager.class);

        // create record maps (key : qmanager_id) for easy lookup 
        Map qmanagerMap = RecordUtil.createRecordMap(qmanagerMetadata, qmanagers, "qmanager_id");

        // If no qmanager is selected, then select first qmanager from the list        
        Qmanager qmanager = null;

        // Without a selection, the first qmanager is chosen and its id is stored in the TO. Given
        // ids 3 and 8, qmanager_id becomes 3. With no qmanagers, nothing is chosen.
        if (to.getQmanager_id() == null) {
            if (qmanagers.isEmpty() == false) {
                qmanager = qmanagers.get(0);
                to.setQmanager_id(qmanager.getQmanager_id());
            }
        } else {
            // The lookup is limited to this company's qmanagers; an unknown id yields null and no
            // queues are loaded.
            qmanager = (Qmanager) qmanagerMap.get(to.getQmanager_id());
        }

        // find queues for the qmanager
        if (qmanager != null) {
            to.setQueues(queueDao.findAllQueuesByQmanager(qmanager.getQmanager_id(), ObjectStatusEnum.ENABLED));
        }


        // The qmanager and report lists are set in every case, including when no qmanager was
        // found.
        to.setQmanagers(qmanagers);
        to.setReports(reports);
    }

    public ViewQmanagerStatsReportCommand(ViewQmanagerStatsReportTO to) {
        // initialize DAOs
        qmanagerDao = DaoFactory.getQmanagerDao();
        queueDao = DaoFactory.getQueueDao();
        reportDao = DaoFactory.getReportDao();

        this.to = to;
    }

    public ViewQmanagerStatsReportTO getTo() {
        return to;
    }
}
