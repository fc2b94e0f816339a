/*
 * Removes a queue and everything this code ties to it. Each of its monitors is deleted through a
 * DeleteMonitorCommand run as the same user. Then its application-destination links and its queue
 * configuration objects are removed, and the queue record goes last. The queue is either given
 * directly or loaded by id when execute starts.
 */
package com.valrino.qflex.business.commands.queues;

import com.valrino.cflex.business.commands.DeleteCflexObjects;
import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.monitors.DeleteMonitorCommand;
import com.valrino.qflex.business.daos.ApplicationDestinationDAO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QueueDAO;
import com.valrino.qflex.data.ConfigObjectChange;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.data.Queue;
import com.valrino.qflex.scheduling.AlertSchedulerService;

import java.util.List;

import org.valrino.api.command.CommandException;

public class DeleteQueueCommand extends QflexCommand {
    private Queue queue;
    private Long queueId;
    private final long companyId;

    private QueueDAO queueDao = DaoFactory.getQueueDao();
    private ApplicationDestinationDAO applicationDestinationDao = DaoFactory.getApplicationDestinationDao();

    private AlertSchedulerService alertSchedulerService;

    public DeleteQueueCommand(long companyId, Queue queue, AlertSchedulerService alertSchedulerService) {
        this.companyId = companyId;
        this.queue = queue;
        this.alertSchedulerService = alertSchedulerService;
    }

    public DeleteQueueCommand(long companyId, long queueId, AlertSchedulerService alertSchedulerService) {
        this.companyId = companyId;
        this.queueId = queueId;
        this.alertSchedulerService = alertSchedulerService;
    }

    @Override
    public void execute() throws CommandException {
        // With the id constructor the queue is still null here, so it is loaded before anything is
        // deleted.
        if (queue == null) {
            queue = queueDao.findByPK(queueId);
        }

        // Monitors are matched on both the queue id and its queue manager id.
        List<Monitor> monitors = queueDao.findMonitorsByQueue(queue.getQueue_id(), queue.getQmanager_id());

        for (Monitor m : monitors) {
            DeleteMonitorCommand dmCmd = new DeleteMonitorCommand(alertSchedulerService, m);
            // The user is passed on before run so each monitor deletion runs as the caller.
            dmCmd.setUser(getUser());
            dmCmd.run();
        }

        // Dependent rows are removed before the queue record itself, which is deleted only after
        // every earlier step has succeeded.
        applicationDestinationDao.deleteApplicationDestinationsByQueue(queue.getQueue_id());

        new DeleteCflexObjects(ConfigObjectChange.QUEUE_CONFIGURATION, queue.getQueue_id()).run();

        queueDao.delete(queue);
    }

    public Queue getQueue() {
        return queue;
    }
}
