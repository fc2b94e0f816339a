/*
 * Saves an edited monitor and its links, then makes its scheduled job match. A blank name is first
 * rebuilt the way CreateMonitorsCommand builds it, but only for queue manager, queue, QoS and
 * channel monitors, and with no uniqueness suffix. After the update, it reassigns recovery
 * actions, alert types and polling policies and commits. It then counts the polling policy links
 * to decide whether the monitor should have its own interval job or none.
 */
package com.valrino.qflex.business.commands.monitors;

import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.commands.monitors.transferobjects.CreateMonitorTO;
import com.valrino.qflex.business.commands.monitors.transferobjects.UpdateMonitorTO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.MonitorDAO;
import com.valrino.qflex.business.daos.MonitorsPollingPolicyDAO;
import com.valrino.qflex.business.types.TypeRecordFactory;
import com.valrino.qflex.data.Channel;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.data.Queue;
import com.valrino.qflex.data.TrigConditionType;
import com.valrino.qflex.data.enums.MonitorTypeEnum;
import com.valrino.qflex.scheduling.AlertSchedulerService;

import org.apache.commons.lang3.StringUtils;
import org.valrino.api.command.CommandException;

public class UpdateMonitorCommand extends AbstractMonitorCommand {

    private UpdateMonitorTO to;

    private MonitorDAO monitorDao = DaoFactory.getMonitorDao();

    private MonitorsPollingPolicyDAO monitorsPollingPolicyDAO = DaoFactory.getMonitorsPollingPolicyDao();

    private AlertSchedulerService alertSchedulerService;

    public UpdateMonitorCommand(AlertSchedulerService alertSchedulerService,
                                UpdateMonitorTO to) {

        this.to = to;
        this.alertSchedulerService = alertSchedulerService;
    }

    @Override
    public void execute() throws CommandException {

        Monitor monitor = to.getMonitor();

        TypeRecordFactory trf = TypeRecordFactory.getInstance();

        TrigConditionType trigCondType = (TrigConditionType) trf.getType(
                monitor.getTrig_condition_type_id(), TrigConditionType.class);
        String trigCondTypeName = trigCondType.getTrig_condition_type_nm();

        Long trigCondParam = monitor.getTrig_condition_param();

        if (trigCondParam != null) {

            trigCondTypeName += "_" + trigCondParam.toString();
        }

        Qmanager qmanager = qmanagerDao
                .findByPK(monitor.getQmanager_id());
        Object mo = findMonitorObject(monitor);

        Long monitorTypeId = monitor.getMonitor_type_id();

        MonitorTypeEnum monitorType = MonitorTypeEnum
                .getEnum(monitorTypeId);

        // A name the user supplied is kept as is. Broker and flow monitors, and monitors whose
        // object cannot be found, keep a blank name.
        if (StringUtils.isBlank(monitor.getMonitor_nm())) {

            if (MonitorTypeEnum.QMANAGER_MONITOR
                    .equals(monitorType)) {

                // The queue manager branch uses only the alias loaded by id, so it does not need
                // the monitor object.
                String alias = qmanager.getQmanager_alias();
                String newMonitorName = alias + CreateMonitorsCommand.OBJECT_SEPARATOR
                        + trigCondTypeName;
                monitor.setMonitor_nm(newMonitorName);

            } else if (mo != null && (MonitorTypeEnum.QUEUE_MONITOR
                    .equals(monitorType)
                    || MonitorTypeEnum.QOS_MONITOR
                    .equals(monitorType))) {

                Queue q = (Queue) mo;

                String newMonitorName = q.getQueue_nm()
                        + CreateMonitorsCommand.OBJECT_SEPARATOR
                        + qmanager.getQmanager_alias()
                        + CreateMonitorsCommand.OBJECT_SEPARATOR
                        + trigCondTypeName;
                monitor.setMonitor_nm(newMonitorName);

            } else if (mo != null && MonitorTypeEnum.CHANNEL_MONITOR
                    .equals(monitorType)) {

                Channel ch = (Channel) mo;

                String newMonitorName = ch.getChannel_nm()
                        + CreateMonitorsCommand.OBJECT_SEPARATOR
                        + qmanager.getQmanager_alias()
                        + CreateMonitorsCommand.OBJECT_SEPARATOR
                        + trigCondTypeName;
                monitor.setMonitor_nm(newMonitorName);

            }

        }

        // Reassigned to the saved copy, which the assign commands and the scheduling use from here
        // on.
        monitor = (Monitor) monitorDao.update(monitor, (QflexUser) getUser());

        AssignRecoveryActionsCommand araCmd = new AssignRecoveryActionsCommand(monitor, to.getRecovery_action_ids());
        araCmd.setUser(getUser());
        araCmd.run();

        AssignAlertTypesCommand aatCmd = new AssignAlertTypesCommand(monitor, to.getAlert_type_ids());
        aatCmd.setUser(getUser());
        aatCmd.run();

        AssignPollingPoliciesCommand appCmd = new AssignPollingPoliciesCommand(alertSchedulerService, monitor,
                to.getPolling_policy_ids());
        appCmd.setUser(getUser());
        appCmd.run();

        // Committed before counting, so the count includes the links the polling policy command
        // just set.
        commit();

        long numOfMonitorsPollingPolicies = monitorsPollingPolicyDAO
                .findNumOfMonitorsPollingPoliciesByMonitor(monitor
                        .getMonitor_id());

        rescheduleJobs(monitor, numOfMonitorsPollingPolicies);
    }

    /**
     * With no policy links, the monitor gets its own interval job, and only if it is started. With
     * links, the monitor-level job is deleted and scheduling is left to the links.
     */
    public void rescheduleJobs(Monitor monitor,
                               long numOfMonitorsPollingPolicies) {

        if (numOfMonitorsPollingPolicies == 0) {
            updateJob(monitor);
        } else {

            DeleteMonitorCommand deleteMonitorCommand = new DeleteMonitorCommand(alertSchedulerService, monitor);
            deleteMonitorCommand.deleteJob(monitor.getCompany_id(), monitor.getMonitor_id());
        }
    }

    public void updateJob(Monitor monitor) {

        if (Monitor.STARTED_STATUS.equals(monitor.getStatus())) {

            // The polling interval is multiplied as minutes, so 5 gives 300000 ms. A zero or
            // negative interval schedules nothing.
            long intervalInMillis = monitor.getPolling_interval() * 60000L;

            if (intervalInMillis > 0) {

                CreateMonitorsCommand createMonitorsCommand =
                        new CreateMonitorsCommand(alertSchedulerService, new CreateMonitorTO());
                createMonitorsCommand.createJob(monitor);
            }

        }
    }
}
