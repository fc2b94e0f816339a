/*
 * Creates every monitor carried by the transfer object in one pass, one at a time. For each
 * monitor it settles the status, builds a display name from the watched object and the trigger
 * condition, makes the name unique, and inserts the row. It then links the shared recovery
 * actions, alert types and polling policies, and commits. After that it schedules a single alert
 * job, but only for a monitor that ended up with no polling policy. The status is fixed by the
 * first monitor and reused for all the rest. StopStartMonitorsCommand and UpdateMonitorCommand
 * also build throwaway instances of this class just to reach createJob and createCronJob.
 */
package com.valrino.qflex.business.commands.monitors;

import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.commands.monitors.transferobjects.CreateMonitorTO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.MonitorDAO;
import com.valrino.qflex.business.daos.MonitorsPollingPolicyDAO;
import com.valrino.qflex.business.types.TypeRecordFactory;
import com.valrino.qflex.data.Channel;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.data.MonitorsPollingPolicy;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.data.Queue;
import com.valrino.qflex.data.TrigConditionType;
import com.valrino.qflex.data.WmbiBroker;
import com.valrino.qflex.data.WmbiExecGroup;
import com.valrino.qflex.data.WmbiFlow;
import com.valrino.qflex.data.enums.MonitorTypeEnum;
import com.valrino.qflex.scheduling.AlertSchedulerService;
import com.valrino.wbi.business.daos.ExecGroupDAO;

import java.util.List;

import org.valrino.api.command.CommandException;

public class CreateMonitorsCommand extends AbstractMonitorCommand {

    /**
     * Joins the parts of a generated monitor name. UpdateMonitorCommand reuses it so that names
     * built on update match names built on create.
     */
    public static final String OBJECT_SEPARATOR = "::";

    /**
     * Holds the monitors to insert and the recovery action, alert type and polling policy id
     * arrays. Every monitor in the batch receives the same three arrays.
     */
    private CreateMonitorTO to;

    private MonitorDAO monitorDao = DaoFactory.getMonitorDao();

    private MonitorsPollingPolicyDAO monitorsPollingPolicyDao = DaoFactory.getMonitorsPollingPolicyDao();

    private ExecGroupDAO execGroupDao = DaoFactory.getExecGroupDao();

    /**
     * Passed to the polling policy command and used directly to create jobs, so scheduling goes
     * through one service instance.
     */
    private AlertSchedulerService alertSchedulerService;

    public CreateMonitorsCommand(AlertSchedulerService alertSchedulerService, CreateMonitorTO to) {

        this.to = to;
        this.alertSchedulerService = alertSchedulerService;
    }

    @Override
    public void execute() throws CommandException {

        // Stays null until the first monitor sets it, which is what makes the block below run only
        // once.
        Integer status = null;

        for (Monitor monitor : to.getMonitors()) {

            Long monitorTypeId = monitor.getMonitor_type_id();

            // The status is decided once, from the first monitor, and applied to all of them.
            if (status == null) {

                // A stopped monitor stays stopped only if its queue manager has no active
                // monitors. If the first monitor asks for stopped but its queue manager has 2
                // active monitors, every monitor in the batch is saved as started.
                if (Monitor.STOPPED_STATUS.equals(monitor.getStatus())) {

                    long numOfActiveMons =
                            monitorDao.findNumOfActiveMonitorsByQmanager(monitor.getQmanager_id());
                    if (numOfActiveMons == 0) {
                        status = Monitor.STOPPED_STATUS;
                    } else {
                        status = Monitor.STARTED_STATUS;
                    }
                } else {
                    status = Monitor.STARTED_STATUS;
                }
            }

            // Overwrites whatever status each later monitor carried with the one decided from the
            // first.
            monitor.setStatus(status);

            TypeRecordFactory trf = TypeRecordFactory.getInstance();

            // The trigger condition type must resolve, because its name is read on the next line
            // and a null result would fail there.
            TrigConditionType trigCondType =
                    (TrigConditionType) trf
                            .getType(monitor.getTrig_condition_type_id(), TrigConditionType.class);

            String trigCondTypeName = trigCondType.getTrig_condition_type_nm();
            Long trigCondParam = monitor.getTrig_condition_param();

            // The parameter becomes part of the name. A type named T with parameter 5 gives "T_5",
            // and without a parameter it stays "T".
            if (trigCondParam != null) {
                trigCondTypeName += "_" + trigCondParam;
            }

            // Loaded for every type because the queue and channel names include the queue manager
            // alias. Broker and flow names do not use it.
            Qmanager qmanager = qmanagerDao.findByPK(monitor.getQmanager_id());
            // The cast in each branch below depends on this returning the object class that
            // matches the monitor type.
            Object mo = findMonitorObject(monitor);

            MonitorTypeEnum monitorType = MonitorTypeEnum.getEnum(monitorTypeId);

            // If no branch matches the type, the monitor keeps the name it came with, and that
            // name still goes through the uniqueness check below.
            if (MonitorTypeEnum.QMANAGER_MONITOR.equals(monitorType)) {

                qmanager = (Qmanager) mo;

                monitor.setQmanager_id(qmanager.getQmanager_id());

                String alias = qmanager.getQmanager_alias();
                String newMonitorName = alias + OBJECT_SEPARATOR + trigCondTypeName;
                monitor.setMonitor_nm(newMonitorName);

            } else if (MonitorTypeEnum.QUEUE_MONITOR.equals(monitorType)
                    || MonitorTypeEnum.QOS_MONITOR.equals(monitorType)) {

                Queue q = (Queue) mo;

                // For queue Q1 on manager alias QM with trigger "T_5", this gives "Q1::QM::T_5".
                String newMonitorName =
                        q.getQueue_nm() + OBJECT_SEPARATOR + qmanager.getQmanager_alias()
                                + OBJECT_SEPARATOR + trigCondTypeName;
                monitor.setMonitor_nm(newMonitorName);

            } else if (MonitorTypeEnum.CHANNEL_MONITOR.equals(monitorType)) {

                Channel ch = (Channel) mo;

                String newMonitorName =
                        ch.getChannel_nm() + OBJECT_SEPARATOR + qmanager.getQmanager_alias()
                                + OBJECT_SEPARATOR + trigCondTypeName;
                monitor.setMonitor_nm(newMonitorName);

            } else if (MonitorTypeEnum.BROKER_MONITOR.equals(monitorType)) {

                WmbiBroker broker = (WmbiBroker) mo;

                String newMonitorName =
                        broker.getBroker_nm() + OBJECT_SEPARATOR + trigCondTypeName;

                monitor.setMonitor_nm(newMonitorName);

            } else if (MonitorTypeEnum.FLOW_MONITOR.equals(monitorType)) {

                WmbiFlow flow = (WmbiFlow) mo;

                // A flow only refers to its execution group, so the broker is reached in two
                // lookups: flow to group, then group to broker.
                WmbiExecGroup execGroup = execGroupDao.findByPK(flow.getWmbi_exec_group_id());

                WmbiBroker broker = brokerDao.findByPK(execGroup.getWmbi_broker_id());

                // Yields broker::group::flow::trigger, which keeps flows with the same name apart
                // when they run in different groups or brokers.
                String newMonitorName =
                        broker.getBroker_nm() + OBJECT_SEPARATOR + execGroup.getExec_group_nm()
                                + OBJECT_SEPARATOR + flow.getFlow_nm() + OBJECT_SEPARATOR
                                + trigCondTypeName;

                monitor.setMonitor_nm(newMonitorName);
            }

            // Looks up by exact name, so only a full match counts as a clash.
            List<Monitor> existingMonitors = monitorDao.findMonitorsByName(monitor.getMonitor_nm());
            if (!existingMonitors.isEmpty()) {

                // On a clash, a suffix is appended, starting from the number of monitors with
                // exactly this name and raised until the name is unused. With two existing "A::N"
                // the new name becomes "A::N.2".
                int suffix = existingMonitors.size();
                String modName = monitor.getMonitor_nm() + "." + suffix;
                while (!monitorDao.findMonitorsByName(modName).isEmpty()) {
                    suffix++;
                    modName = monitor.getMonitor_nm() + "." + suffix;
                }
                monitor.setMonitor_nm(modName);
            }

            // Reassigned to the stored copy so that the id used by the assign commands and the
            // policy count comes from the inserted row.
            monitor = (Monitor) monitorDao.insert(monitor, (QflexUser) getUser());

            // The recovery actions, alert types and polling policies are linked in that order.
            // Each command runs with this command's user.
            AssignRecoveryActionsCommand araCmd =
                    new AssignRecoveryActionsCommand(monitor, to.getRecovery_action_ids());
            araCmd.setUser(getUser());
            araCmd.run();

            AssignAlertTypesCommand aatCmd =
                    new AssignAlertTypesCommand(monitor, to.getAlert_type_ids());
            aatCmd.setUser(getUser());
            aatCmd.run();

            AssignPollingPoliciesCommand appCmd =
                    new AssignPollingPoliciesCommand(alertSchedulerService, monitor,
                            to.getPolling_policy_ids());
            appCmd.setUser(getUser());
            appCmd.run();

            // Commits each monitor on its own, so monitors earlier in the batch stay stored if a
            // later one fails.
            commit();

            // Counted after the commit, so the count reflects the links just made by the polling
            // policy command.
            long numOfMonPollPolicies =
                    monitorsPollingPolicyDao.findNumOfMonitorsPollingPoliciesByMonitor(monitor
                            .getMonitor_id());

            //Create job
            if (numOfMonPollPolicies == 0) {

                // A monitor without polling policies gets one alert job through this call.
                // Monitors with policies get no job from this method.
                createJob(monitor);
            }
        }
    }

    /**
     * Creates the alert job.
     *
     * @param monitor the monitor.
     */
    public void createJob(Monitor monitor) {

        alertSchedulerService.createJob(monitor);
    }

    /**
     * Schedules a job for one monitor–polling policy link. StopStartMonitorsCommand calls it once
     * per link when it starts a monitor.
     */
    public void createCronJob(MonitorsPollingPolicy monitorsPollingPolicy) {

        alertSchedulerService.createJob(monitorsPollingPolicy);
    }
}
