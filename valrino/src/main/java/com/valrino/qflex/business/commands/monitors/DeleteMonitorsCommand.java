/*
 * Deletes a batch of monitors by id. It loads them all in one query and hands each one to
 * DeleteMonitorCommand under the same user, so every monitor goes through the full cleanup of
 * jobs, links and statistics.
 */
package com.valrino.qflex.business.commands.monitors;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.MonitorDAO;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.scheduling.AlertSchedulerService;

import java.util.List;

import org.valrino.api.command.CommandException;

public class DeleteMonitorsCommand extends QflexCommand {

    private MonitorDAO monitorDao = DaoFactory.getMonitorDao();

    private Long[] monitorIds;

    private AlertSchedulerService alertSchedulerService;

    public DeleteMonitorsCommand(AlertSchedulerService alertSchedulerService, Long[] monitorIds) {

        this.alertSchedulerService = alertSchedulerService;

        this.monitorIds = monitorIds;
    }

    @Override
    public void execute() throws CommandException {

        // A null or empty id array does nothing and raises no error.
        if (monitorIds != null && monitorIds.length > 0) {

            // Passing preloaded monitors means each single delete skips its own lookup by id.
            List<Monitor> monitors = monitorDao.findAllIn("monitor_id", monitorIds, null, false);

            for (Monitor monitor : monitors) {
                DeleteMonitorCommand dmCmd = new DeleteMonitorCommand(alertSchedulerService, monitor);
                dmCmd.setUser(getUser());
                dmCmd.run();
            }
        }
    }
}
