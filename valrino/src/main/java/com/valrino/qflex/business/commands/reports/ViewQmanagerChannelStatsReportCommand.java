/*
 * Fills the transfer object passed to the constructor with the data for a qmanager channel
 * statistics report: the company's qmanagers, the reports of the requested type, and the enabled
 * channels of one chosen qmanager. execute reads the company id, report type and optional qmanager
 * id from that object and writes its results back into it, so getTo returns the same instance,
 * filled in place. The DAOs come from DaoFactory once, at construction.
 */
package com.valrino.qflex.business.commands.reports;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.reports.transferobjects.ViewQmanagerChannelStatsReportTO;
import com.valrino.qflex.business.daos.ChannelDAO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QmanagerDAO;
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

public class ViewQmanagerChannelStatsReportCommand extends QflexCommand {
    private QmanagerDAO qmanagerDao;
    private ChannelDAO channelDao;
    private ReportDAO reportDao;
    private final ViewQmanagerChannelStatsReportTO to;

    public void execute() throws CommandException {

        List<Qmanager> qmanagers = qmanagerDao.findQmanagersByCompany(to.getCompany_id());
        // The report type id is stored as text and parsed here; a non-numeric id makes
        // Long.parseLong throw NumberFormatException before anything is written to the TO.
        List<Report> reports = reportDao.findReportsByType(Long.parseLong(to.getReportType().getId()));

        RecordMetadata qmanagerMetadata = DormUtil.getRecordMetadata(Qmanager.class);

        // create record maps (key : qmanager_id) for easy lookup
        Map qmanagerMap = RecordUtil.createRecordMap(qmanagerMetadata, qmanagers, "qmanager_id");

        // If no qmanager is selected, then select first qmanager from the list
        Qmanager qmanager = null;

        // With no selection, the first qmanager in the list is used and its id is written back.
        // For qmanagers with ids 5 and 9, qmanager_id becomes 5. An empty list leaves qmanager
        // null.
        if (to.getQmanager_id() == null) {
            if (qmanagers.isEmpty() == false) {
                qmanager = qmanagers.get(0);
                to.setQmanager_id(qmanager.getQmanager_id());
            }
        } else {
            // Only ids among this company's qmanagers resolve; any other id gives null, so no
            // channels are loaded.
            qmanager = (Qmanager) qmanagerMap.get(to.getQmanager_id());
        }

        // find channels for the qmanager
        if (qmanager != null) {
            to.setChannels(channelDao.findAllChannelsByQmanager(qmanager.getQmanager_id(), ObjectStatusEnum.ENABLED));
        }

        // Both lists are stored even when no qmanager was chosen; setQmanagers returns the TO, so
        // setReports is chained on it.
        to.setQmanagers(qmanagers).setReports(reports);
    }

    public ViewQmanagerChannelStatsReportCommand(ViewQmanagerChannelStatsReportTO to) {
        // initialize DAOs
        qmanagerDao = DaoFactory.getQmanagerDao();
        channelDao = DaoFactory.getChannelDao();
        reportDao = DaoFactory.getReportDao();

        this.to = to;
    }

    public ViewQmanagerChannelStatsReportTO getTo() {
        return to;
    }
}
