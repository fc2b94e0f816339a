/*
 * Prepares the queue browser: it loads the company's queue managers, picks the selected one and
 * lists that one's enabled queues. With no selection it takes the company's first queue manager
 * and records that id on the TO. With a selection it looks the queue manager up in a map keyed by
 * qmanager_id.
 */
package com.valrino.qflex.business.commands.browser;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.browser.transferobjects.ViewBrowserTO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.business.daos.QueueDAO;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.data.enums.ObjectStatusEnum;
import com.valrino.qflex.util.DormUtil;

import java.util.List;
import java.util.Map;

import org.valrino.api.command.CommandException;
import org.valrino.api.orm.RecordMetadata;
import org.valrino.api.orm.util.RecordUtil;

public class ViewBrowserCommand extends QflexCommand {
    
    private ViewBrowserTO to;
    private QmanagerDAO qmanagerDao = DaoFactory.getQmanagerDao();
    private QueueDAO queueDao = DaoFactory.getQueueDao();
    
    public ViewBrowserCommand(ViewBrowserTO to) {
        this.to = to;
    }
    
    public void execute() throws CommandException {
        List<Qmanager> qmanagers = qmanagerDao.findQmanagersByCompany(to.getCompany_id());
        RecordMetadata qmanagerMetadata = DormUtil.getRecordMetadata(Qmanager.class);
        // Keyed by qmanager_id, so a chosen id is matched only against this company's queue
        // managers, and an id outside that list finds nothing.
        Map qmanagerMap = RecordUtil.createRecordMap(qmanagerMetadata, qmanagers, "qmanager_id");
        Qmanager qmanager = null;
        if (to.getQmanager_id()== null) {
            if (!qmanagers.isEmpty()) {
                qmanager = qmanagers.get(0);
                to.setQmanager_id(qmanager.getQmanager_id());
            }
        } else {
            // An id missing from the map gives null, and then no queues are set, leaving the TO's
            // queues as they were.
            qmanager = (Qmanager)qmanagerMap.get(to.getQmanager_id());
        }
        if (qmanager != null) {
            to.setQueues(queueDao.findAllQueuesByQmanager(qmanager.getQmanager_id(), ObjectStatusEnum.ENABLED));
        }
        // The queue manager list is set in every case, including when it is empty.
        to.setQmanagers(qmanagers);
    }
    
    public ViewBrowserTO getTO() {
        return to;
    }
}
