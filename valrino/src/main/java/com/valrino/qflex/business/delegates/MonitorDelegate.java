/*
 * Manages alert monitors for one user: creating, updating and deleting them one at a time or in
 * batches, starting and stopping them, and loading monitor views. The alert scheduler service
 * given at construction is passed to every command that changes monitors or their running state.
 * The two view commands get only the caller's transfer object. Each method attaches the user
 * before running and rewraps a CommandException in a QflexApplicationException with a code for the
 * operation. Only startMonitors returns anything from its command, as Struts ActionMessages;
 * stopMonitors runs the same command type and returns nothing.
 */
package com.valrino.qflex.business.delegates;

import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.commands.monitors.CreateMonitorsCommand;
import com.valrino.qflex.business.commands.monitors.DeleteMonitorCommand;
import com.valrino.qflex.business.commands.monitors.DeleteMonitorsCommand;
import com.valrino.qflex.business.commands.monitors.StopStartMonitorsCommand;
import com.valrino.qflex.business.commands.monitors.UpdateMonitorCommand;
import com.valrino.qflex.business.commands.monitors.ViewMonitorCommand;
import com.valrino.qflex.business.commands.monitors.ViewMonitorsCommand;
import com.valrino.qflex.business.commands.monitors.transferobjects.CreateMonitorTO;
import com.valrino.qflex.business.commands.monitors.transferobjects.UpdateMonitorTO;
import com.valrino.qflex.business.commands.monitors.transferobjects.ViewMonitorTO;
import com.valrino.qflex.business.commands.monitors.transferobjects.ViewMonitorsTO;
import com.valrino.qflex.scheduling.AlertSchedulerService;
import com.valrino.qflex.util.ErrorConstants;

import org.apache.struts.action.ActionMessages;
import org.valrino.api.command.CommandException;

public class MonitorDelegate extends AbstractDelegate{
    private AlertSchedulerService alertSchedulerService;

    public MonitorDelegate(AlertSchedulerService alertSchedulerService, QflexUser user) {
        super(user);
        this.alertSchedulerService = alertSchedulerService;
    }

    public void deleteMonitor(Long monitorId) throws QflexApplicationException {
        // Deleting one monitor and deleting a batch use different commands. This one takes a
        // single id and names it in any error, so monitor 15 gives "15".
        DeleteMonitorCommand cmd = new DeleteMonitorCommand(alertSchedulerService, monitorId);
        cmd.setUser(user);
        try {
            cmd.run();
        } catch (CommandException e) {
            throw new QflexApplicationException(ErrorConstants.MONITOR_DELETE_ERROR, new String[]{String.valueOf(monitorId)}, e);
        }
    }

    public void updateMonitor(UpdateMonitorTO to)
        throws QflexApplicationException {
        UpdateMonitorCommand cmd =
            new UpdateMonitorCommand(alertSchedulerService, to);
        cmd.setUser(user);
        try {
            cmd.run();
        } catch (CommandException e) {
            // The error names the monitor by the name inside the transfer object rather than by
            // its id.
            throw new QflexApplicationException(ErrorConstants.MONITOR_UPDATE_ERROR,
                                                new String[] {to.getMonitor().getMonitor_nm()},
                                                e);
        }
    }

    public void createMonitors(CreateMonitorTO to)
        throws QflexApplicationException {
        CreateMonitorsCommand cmd =
            new CreateMonitorsCommand(alertSchedulerService, to);
        cmd.setUser(user);
        try {
            cmd.run();
        } catch (CommandException e) {
            // Batch create and batch delete fail with a code alone; the message gets no argument
            // naming a monitor.
            throw new QflexApplicationException(ErrorConstants.MONITORS_CREATE_ERROR, e);
        }
    }

    public void deleteMonitors(Long[] monitorIds)
        throws QflexApplicationException {
        DeleteMonitorsCommand cmd =
            new DeleteMonitorsCommand(alertSchedulerService, monitorIds);
        cmd.setUser(user);
        try {
            cmd.run();
        } catch (CommandException e) {
            throw new QflexApplicationException(ErrorConstants.MONITORS_DELETE_ERROR, e);
        }
    }

    public ActionMessages startMonitors(Long[] monitorIds)
        throws QflexApplicationException {
        StopStartMonitorsCommand cmd =
            new StopStartMonitorsCommand(true, monitorIds,
                                         alertSchedulerService);
        cmd.setUser(user);
        try {
            // Start reads its outcome from the command that run returns, so any messages the
            // command holds reach the caller as a return value, not as an exception.
            cmd = (StopStartMonitorsCommand)cmd.run();
            return cmd.getActionMessages();
        } catch (CommandException e) {
            throw new QflexApplicationException(ErrorConstants.MONITORS_START_ERROR, e);
        }
    }

    public void stopMonitors(Long[] monitorIds)
        throws QflexApplicationException {
        StopStartMonitorsCommand cmd =
            new StopStartMonitorsCommand(false, monitorIds,
                                         alertSchedulerService);
        cmd.setUser(user);
        try {
            // Whatever run returns is ignored here, so only a CommandException reports a problem.
            cmd.run();
        } catch (CommandException e) {
            throw new QflexApplicationException(ErrorConstants.MONITORS_STOP_ERROR, e);
        }
    }

    public ViewMonitorTO viewMonitor(ViewMonitorTO to)
        throws QflexApplicationException {
        ViewMonitorCommand cmd = new ViewMonitorCommand(to);
        cmd.setUser(user);
        try {
            cmd = (ViewMonitorCommand)cmd.run();
            return cmd.getTO();
        } catch (CommandException e) {
            // The requested monitor id, converted with String.valueOf, is the message argument.
            throw new QflexApplicationException(ErrorConstants.VIEW_MONITOR_ERROR, new String[]{String.valueOf(to.getMonitor_id())}, e);
        }
    }

    public ViewMonitorsTO viewMonitors(ViewMonitorsTO to)
        throws QflexApplicationException {
        ViewMonitorsCommand cmd = new ViewMonitorsCommand(to);
        cmd.setUser(user);
        try {
            cmd = (ViewMonitorsCommand)cmd.run();
            return cmd.getTO();
        } catch (CommandException e) {
            throw new QflexApplicationException(ErrorConstants.VIEW_MONITORS_ERROR, e);
        }
    }
}
