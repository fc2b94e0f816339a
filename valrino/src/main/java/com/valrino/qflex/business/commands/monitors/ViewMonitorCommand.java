/*
 * Builds the view model for one stored monitor, looked up by the monitor id on the transfer object
 * (TO). Selections the request left empty are filled from the stored monitor. A helper
 * ViewMonitorsCommand then loads template data, type lists, the trigger condition and the
 * selectable monitor objects onto that same TO. Finally the monitor gets its alert types, polling
 * policies, recovery actions, criticality and trigger condition, and is stored on the TO for the
 * caller to read through getTO().
 */
package com.valrino.qflex.business.commands.monitors;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.monitors.transferobjects.ViewMonitorTO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.MonitorDAO;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.business.types.TypeRecordFactory;
import com.valrino.qflex.data.AlertType;
import com.valrino.qflex.data.CriticalityType;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.data.PollingPolicy;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.data.RecoveryAction;
import com.valrino.qflex.data.TrigConditionType;
import com.valrino.qflex.data.WmbiExecGroup;
import com.valrino.qflex.data.WmbiFlow;
import com.valrino.qflex.data.enums.MonitorTypeEnum;
import com.valrino.wbi.business.daos.ExecGroupDAO;
import com.valrino.wbi.business.daos.FlowDAO;

import java.util.List;

import org.valrino.api.command.CommandException;

public class ViewMonitorCommand extends QflexCommand {

    private ViewMonitorTO to;
    private MonitorDAO monitorDao = DaoFactory.getMonitorDao();
    private QmanagerDAO qmanagerDao = DaoFactory.getQmanagerDao();
    private FlowDAO flowDao = DaoFactory.getFlowDao();
    private ExecGroupDAO execGroupDao = DaoFactory.getExecGroupDao();
    /**
     * Created with a null TO and used only for its helper methods, each of which takes this
     * command's TO as an argument; its own execute is never called here.
     */
    private ViewMonitorsCommand viewMonitorsCommand = new ViewMonitorsCommand(null);

    public ViewMonitorCommand(ViewMonitorTO to) {
        this.to = to;
    }

    @Override
    public void execute() throws CommandException {
        Monitor monitor = monitorDao.findByPK(to.getMonitor_id());

        // Default the TO's selections from the existing Monitor where none were given
        if (to.getQmanager_id() == null) {
            to.setQmanager_id(monitor.getQmanager_id());
        }
        // These defaults must be applied before the helper calls below. setCommonData picks the
        // first available monitor type only while monitor_type_id is null.
        // setTrigConditionTypeData keeps the requested trigger condition only if it belongs to
        // that type.
        if (to.getMonitor_type_id() == null) {
            to.setMonitor_type_id(monitor.getMonitor_type_id());
        }
        if (to.getTrig_condition_type_id() == null) {
            to.setTrig_condition_type_id(monitor.getTrig_condition_type_id());
        }

        // Set the appropriate data
        viewMonitorsCommand.setTemplateData(to);
        // Besides loading the company lists, this resolves the TO's MonitorType object, which is
        // later copied onto the monitor.
        viewMonitorsCommand.setCommonData(to);
        viewMonitorsCommand.setTrigConditionTypeData(to);
        // The branch follows the stored monitor's type, not the TO's. It seeds the ids that
        // setMonitorObjects uses to preselect the matching broker, execution group or queue
        // manager.
        MonitorTypeEnum monitorType = MonitorTypeEnum.getEnum(monitor.getMonitor_type_id());
        if (monitorType != null) {
            if (MonitorTypeEnum.BROKER_MONITOR.equals(monitorType)) {
                to.setWmbi_broker_id(monitor.getMonitor_object_id());
            } else if (MonitorTypeEnum.FLOW_MONITOR.equals(monitorType)) {
                // For a flow monitor the object id is a flow id. Its execution group supplies both
                // the group id and the broker id, so the selection lands on the flow's own broker
                // and group.
                WmbiFlow flow = flowDao.findByPK(monitor.getMonitor_object_id());
                WmbiExecGroup group = execGroupDao.findByPK(flow.getWmbi_exec_group_id());
                to.setWmbi_exec_group_id(group.getWmbi_exec_group_id());
                to.setWmbi_broker_id(group.getWmbi_broker_id());
            } else {
                // setMonitorObjects reads to.getQmanagers() for queue-manager-based types, so the
                // list must be on the TO before that call.
                List<Qmanager> qmanagers = qmanagerDao.findQmanagersByCompany(to.getCompany_id());
                to.setQmanagers(qmanagers);
            }
        }
        viewMonitorsCommand.setMonitorObjects(to);

        // Get the alert types associated to our Monitor
        List<AlertType> alertTypes = monitorDao.findAlertTypesByMonitor(monitor.getMonitor_id());

        // Get the polling policies associated to our Monitor
        List<PollingPolicy> pollingPolicies = monitorDao.findPollingPoliciesByMonitor(monitor.getMonitor_id());

        // Get the recovery actions associated to our Monitor
        List<RecoveryAction> recoveryActions = monitorDao.findRecoveryActionsByMonitor(monitor.getMonitor_id());

        // Get the criticality type associated to the Monitor
        CriticalityType criticalityType = TypeRecordFactory.getInstance().getType(monitor.getCriticality_type_id(), CriticalityType.class);

        // Get the trigger condition type associated to the Monitor
        TrigConditionType trigConditionType = TypeRecordFactory.getInstance().getType(monitor.getTrig_condition_type_id(), TrigConditionType.class);

        // Set the found objects on the Monitor, so the viewer can view the complete Monitor
        monitor.setAlertTypes(alertTypes);
        monitor.setPollingPolicies(pollingPolicies);
        monitor.setRecoveryActions(recoveryActions);
        monitor.setCriticalityType(criticalityType);
        monitor.setTrigConditionType(trigConditionType);
        // Taken from the TO's resolved type. It can differ from the stored monitor_type_id when
        // the request or a selected template supplied another type.
        monitor.setMonitorType(to.getMonitorType());

        to.setMonitor(monitor);
    }

    public ViewMonitorTO getTO() {
        return to;
    }

}
