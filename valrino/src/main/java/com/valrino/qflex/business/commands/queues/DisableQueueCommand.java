/*
 * Marks a queue as deleted without removing its record. Every monitor on the queue gets STOPPED
 * status and has its scheduled job removed. The monitors are then saved in one batch update.
 * Finally the queue status is set to DELETED and the queue is updated as the current user. When
 * the command is built with an id, the queue is loaded and checked against the company first.
 */
package com.valrino.qflex.business.commands.queues;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.commands.monitors.DeleteMonitorCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.MonitorDAO;
import com.valrino.qflex.business.daos.QueueDAO;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.data.Queue;
import com.valrino.qflex.data.enums.ObjectStatusEnum;
import com.valrino.qflex.scheduling.AlertSchedulerService;

import java.util.List;

import org.valrino.api.command.CommandException;

public class DisableQueueCommand extends QflexCommand {
    private long companyId;
    private Queue queue;
    private Long queueId;

    private QueueDAO queueDao = DaoFactory.getQueueDao();
    private MonitorDAO monitorDao = DaoFactory.getMonitorDao();
    private AlertSchedulerService alertSchedulerService;

    public DisableQueueCommand(long companyId, AlertSchedulerService alertSchedulerService, Queue queue) {
        this.companyId = companyId;
        this.queue = queue;
        this.alertSchedulerService = alertSchedulerService;
    }

    public DisableQueueCommand(long companyId, AlertSchedulerService alertSchedulerService, Long queueId) {
        this.companyId = companyId;
        this.queueId = queueId;
        this.alertSchedulerService = alertSchedulerService;
    }

    @Override
    public void execute() throws CommandException {
        if (queue == null) {
            queue = queueDao.findByPK(queueId);
            // A queue of another company is reported as not found and is left as it is.
            DaoFactory.getQmanagerDao().findCompanyQmanager(companyId, queue.getQmanager_id());
        }

        List<Monitor> monitors = queueDao.findMonitorsByQueue(queue.getQueue_id(), queue.getQmanager_id());
        // With no monitors the batch update is skipped entirely.
        if (!monitors.isEmpty()){
            for(Monitor m : monitors){
                m.setStatus(Monitor.STOPPED_STATUS);

                DeleteMonitorCommand deleteMonitorCommand = new DeleteMonitorCommand(alertSchedulerService, m);
                // Only the scheduled job is removed; the monitor record itself is kept and saved
                // below with its new status.
                deleteMonitorCommand.deleteJob(m.getCompany_id(), m.getMonitor_id());
            }

            // Writes all changed monitors in one call, with 1000 passed as the batch size.
            monitorDao.updateBatch(Monitor.class, monitors, 1000);
        }

        // A soft delete: the row stays and only its status changes.
        queue.setStatus(ObjectStatusEnum.DELETED.getValue());
        // The object returned by update replaces the field, so getQueue gives the saved queue.
        queue = (Queue) queueDao.update(queue, (QflexUser) getUser());
    }

    public Queue getQueue() {
        return queue;
    }
}
