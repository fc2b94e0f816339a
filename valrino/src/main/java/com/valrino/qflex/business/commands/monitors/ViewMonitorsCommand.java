/*
 * Prepares data for the monitor screens of one company. execute fills template, type,
 * trigger-condition and company lists, loads the company's monitors and queue managers, and links
 * each monitor and each unmonitored queue to its queue manager through an in-memory map. The
 * public helpers each work on any AbstractViewMonitorTO, and ViewMonitorCommand reuses them. Their
 * order matters. setCommonData settles the monitor type id that setTrigConditionTypeData reads,
 * and setMonitorObjects needs the TO's queue manager list already set. Each helper writes its
 * results back onto the TO it is given, not onto this command's own TO.
 */
package com.valrino.qflex.business.commands.monitors;

import com.valrino.qflex.business.commands.monitors.transferobjects.AbstractViewMonitorTO;
import com.valrino.qflex.business.commands.monitors.transferobjects.ViewMonitorsTO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.MessageTypeDAO;
import com.valrino.qflex.business.daos.MonitorDAO;
import com.valrino.qflex.business.daos.MonitorTemplateDAO;
import com.valrino.qflex.business.daos.PollingPolicyDAO;
import com.valrino.qflex.business.daos.RecoveryActionDAO;
import com.valrino.qflex.business.daos.RecoveryTypeDAO;
import com.valrino.qflex.business.daos.TypesDAO;
import com.valrino.qflex.business.types.TypeRecordFactory;
import com.valrino.qflex.data.AlertType;
import com.valrino.qflex.data.CriticalityType;
import com.valrino.qflex.data.MessageType;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.data.MonitorTemplate;
import com.valrino.qflex.data.MonitorType;
import com.valrino.qflex.data.PollingPolicy;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.data.Queue;
import com.valrino.qflex.data.RecoveryAction;
import com.valrino.qflex.data.RecoveryType;
import com.valrino.qflex.data.TrigConditionType;
import com.valrino.qflex.data.WmbiBroker;
import com.valrino.qflex.data.WmbiExecGroup;
import com.valrino.qflex.data.enums.MonitorTypeEnum;
import com.valrino.qflex.data.enums.ObjectStatusEnum;
import com.valrino.qflex.util.DormUtil;
import com.valrino.wbi.business.daos.ExecGroupDAO;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.valrino.api.command.CommandException;
import org.valrino.api.orm.RecordMetadata;
import org.valrino.api.orm.util.RecordUtil;

public class ViewMonitorsCommand extends AbstractMonitorCommand {

    private ViewMonitorsTO to;

    private MonitorDAO monitorDao = DaoFactory.getMonitorDao();
    private MonitorTemplateDAO monitorTemplateDao = DaoFactory.getMonitorTemplateDao();
    private PollingPolicyDAO pollingPolicyDao = DaoFactory.getPollingPolicyDao();
    private RecoveryActionDAO recoveryActionDao = DaoFactory.getRecoveryActionDao();
    private RecoveryTypeDAO recoveryTypeDao = DaoFactory.getRecoveryTypeDao();
    private TypesDAO typesDao = DaoFactory.getTypesDao();
    private MessageTypeDAO messageTypeDao = DaoFactory.getMessageTypeDao();
    private ExecGroupDAO execGroupDao = DaoFactory.getExecGroupDao();

    public ViewMonitorsCommand(ViewMonitorsTO to) {
        this.to = to;
    }

    @Override
    public void execute() throws CommandException {
        // Set template information
        setTemplateData(to);
        // Set common information
        setCommonData(to);
        // Set trigger condition information
        setTrigConditionTypeData(to);

        // Get the Monitors for the TO
        List<Monitor> monitors = monitorDao.findMonitorsByCompany(to.getCompany_id());
        // Loaded once and used twice: as the lookup map for monitors and queues, and as the TO's
        // queue manager list.
        List<Qmanager> qmanagers = qmanagerDao.findQmanagersByCompany(to.getCompany_id());

        // Setup Queue Managers linked to Monitors
        RecordMetadata qmanagerMetadata = DormUtil.getRecordMetadata(Qmanager.class);
        // Keyed by the qmanager_id field named here. Each monitor and queue can then find its
        // queue manager without another DAO call.
        Map qmanagerMap = RecordUtil.<Long, Qmanager> createRecordMap(qmanagerMetadata, qmanagers, "qmanager_id");

        // Populate the Monitors' criticality, alert types and Queue Managers
        setMonitors(monitors, qmanagerMap);

        // Get the Unmonitored Queues, if the flag has been set
        if (to.isShowUnmonitoredQueues()) {
            // The returned queues carry only a qmanager_id; the loop below attaches the Qmanager
            // objects.
            List unmonitoredQueues = queueDao.findUnmonitoredQueues(null);
            // Set the Queue Managers associated to the filtered queues
            setUnmonitoredQueues(unmonitoredQueues, qmanagerMap);
            to.setUnmonitoredQueues(unmonitoredQueues);
        }

        to.setMonitors(monitors);
        to.setQmanagers(qmanagers);
        // Must follow setQmanagers above, because for queue-manager-based types setMonitorObjects
        // selects from to.getQmanagers().
        setMonitorObjects(to);
    }

    @Override
    public ViewMonitorsTO getTO() {
        return to;
    }

    /**
     * For each monitor, sets the criticality from the type factory and runs one alert-type query,
     * so cost grows with the number of monitors. It also attaches the queue manager from the map.
     * A monitor whose qmanager_id is not a key gets a null queue manager.
     */
    public void setMonitors(List<Monitor> monitors, Map qmanagerMap) throws CommandException {
        for (Monitor m : monitors) {
            // Get the criticality type associated to the Monitor
            m.setCriticalityType(TypeRecordFactory.getInstance().getType(m.getCriticality_type_id(), CriticalityType.class));
            // Get the alert types associated to the Monitor
            m.setAlertTypes(monitorDao.findAlertTypesByMonitor(m.getMonitor_id()));
            // Set the Queue Manager associated to the Monitor
            m.setQmanager((Qmanager) qmanagerMap.get(m.getQmanager_id()));
        }
    }

    /**
     * The list is raw and each element is cast to Queue, so any other element type throws
     * ClassCastException. As in setMonitors, a queue whose qmanager_id is missing from the map
     * gets null.
     */
    public void setUnmonitoredQueues(List unmonitoredQueues, Map qmanagerMap) {
        Queue q;
        for (Iterator iter = unmonitoredQueues.iterator(); iter.hasNext(); ) {
            q = (Queue)iter.next();
            // Set the Queue Manager associated to the filtered queue
            q.setQmanager((Qmanager) qmanagerMap.get(q.getQmanager_id()));
        }
    }

    /**
     * Does nothing unless a template id is set. When one is, the TO's monitor type and trigger
     * condition ids are overwritten with the template's, so every later step follows the template
     * rather than the request. The template's message and recovery types are looked up by its
     * trigger condition id.
     */
    public void setTemplateData(AbstractViewMonitorTO to) throws CommandException {
        if (to.getMonitor_template_id() != null) {
            // Set the selected Monitor Template
            MonitorTemplate monitorTemplate = monitorTemplateDao.findByPK(to.getMonitor_template_id());
            to.setMonitorTemplate(monitorTemplate);
            to.setMonitor_type_id(monitorTemplate.getMonitor_type_id());
            to.setTrig_condition_type_id(monitorTemplate.getTrig_condition_type_id());

            // Get the Monitor Templates related objects
            List alertTypes = monitorTemplateDao.findAlertTypesByMonitorTemplate(monitorTemplate.getMonitor_template_id());
            List pollingPolicies = monitorTemplateDao.findPollingPoliciesByMonitorTemplate(monitorTemplate.getMonitor_template_id());
            List recoveryActions = monitorTemplateDao.findRecoveryActionsByMonitorTemplate(monitorTemplate.getMonitor_template_id());
            MessageType messageType = messageTypeDao.findMessageTypeByTrigCondition(monitorTemplate.getTrig_condition_type_id());
            RecoveryType recoveryType = recoveryTypeDao.findRecoveryTypeByTrigCondition(monitorTemplate.getTrig_condition_type_id());
            CriticalityType criticalityType = TypeRecordFactory.getInstance().getType(monitorTemplate.getCriticality_type_id(), CriticalityType.class);

            // Set the found objects on the Monitor Template, so the viewer can view the complete Monitor Template
            monitorTemplate.setAlertTypes(alertTypes);
            monitorTemplate.setPollingPolicies(pollingPolicies);
            monitorTemplate.setRecoveryActions(recoveryActions);
            monitorTemplate.setMessageType(messageType);
            monitorTemplate.setRecoveryType(recoveryType);
            monitorTemplate.setCriticalityType(criticalityType);
            // These two objects are read from the TO as it stands at this call. In both execute
            // methods that is before setCommonData and setTrigConditionTypeData run on it.
            monitorTemplate.setTrigConditionType(to.getTrigConditionType());
            monitorTemplate.setMonitorType(to.getMonitorType());
        }
    }

    /**
     * Fills the selectable lists: all monitor, criticality and alert types, plus the company's
     * templates, polling policies and recovery actions. It then makes sure the TO has both a
     * monitor type id and the matching MonitorType object whenever possible.
     */
    public void setCommonData(AbstractViewMonitorTO to) throws CommandException {
        // Set the available Types
        List monitorTypes = TypeRecordFactory.getInstance().getTypes(MonitorType.class);
        List criticalityTypes = TypeRecordFactory.getInstance().getTypes(CriticalityType.class);
        List alertTypes = TypeRecordFactory.getInstance().getTypes(AlertType.class);

        // Get the company's Monitor templates
        List templates = monitorTemplateDao.findMonitorTemplatesByCompany(to.getCompany_id());

        // Get the company's polling policies
        List<PollingPolicy> pollingPolicies = pollingPolicyDao.findPollingPoliciesByCompany(to.getCompany_id());

        // Get the company's recovery actions
        List<RecoveryAction> recoveryActions = recoveryActionDao.findRecoveryActionsByCompany(to.getCompany_id());

        to.setMonitorTypes(monitorTypes);
        to.setCriticalityTypes(criticalityTypes);
        to.setAlertTypes(alertTypes);
        to.setMonitorTemplates(templates);
        to.setPollingPolicies(pollingPolicies);
        to.setRecoveryActions(recoveryActions);

        // Default the monitor type in init of view page based on ones available     
        Iterator monitorTypesIter = to.getMonitorTypes().iterator();
        if (monitorTypesIter.hasNext() && to.getMonitor_type_id() == null) {
            MonitorType monitorType = (MonitorType)monitorTypesIter.next();
            Long monitorTypeId = monitorType.getMonitor_type_id();
            to.setMonitorType(monitorType);
            to.setMonitor_type_id(monitorTypeId);
        } else if (to.getMonitor_type_id() != null) {
            to.setMonitorType(TypeRecordFactory.getInstance().getType(to.getMonitor_type_id(), MonitorType.class));
        }
    }

    public void setTrigConditionTypeData(AbstractViewMonitorTO to) throws CommandException {
        // Does nothing without a monitor type id. It also leaves the trigger condition unset when
        // the type has no trigger conditions.
        if (to.getMonitor_type_id() != null) {
            // Get all trigger condition types associated with the monitor type
            List<TrigConditionType> trigConditionTypes = typesDao.findTrigConditionsByMonitorType(to.getMonitor_type_id());
            to.setTrigConditionTypes(trigConditionTypes);
            // Select the requested trigger condition type if it fits the monitor type, otherwise the first in the list
            Iterator trigConditionTypesIter = trigConditionTypes.iterator();
            // The first listed condition is the fallback. Example: the type has [A, B] and the
            // requested id names a condition of a different monitor type, so A is chosen. If it
            // names B, B is kept.
            if (trigConditionTypesIter.hasNext()) {
                Long trigConditionTypeId = to.getTrig_condition_type_id();
                TrigConditionType trigCondType = (TrigConditionType) trigConditionTypesIter.next();
                if (trigConditionTypeId != null) {
                    TrigConditionType tempTrigCondType = TypeRecordFactory.getInstance().getType(trigConditionTypeId, TrigConditionType.class);
                    if (to.getMonitor_type_id().equals(tempTrigCondType.getMonitor_type_id())) {
                        trigCondType = tempTrigCondType;
                    }
                }
                to.setTrigConditionType(trigCondType);
                // If we're not building off a template, get the message and recovery types
                if (to.getMonitor_template_id() == null) {
                    to.setMessageType(messageTypeDao.findMessageTypeByTrigCondition(trigCondType.getTrig_condition_type_id()));
                    to.setRecoveryType(recoveryTypeDao.findRecoveryTypeByTrigCondition(trigCondType.getTrig_condition_type_id()));
                }
            }
        }
    }

    /**
     * Chooses what can be monitored for the TO's monitor type and sets it as monitorObjects, along
     * with the selected queue manager, broker or execution group. Does nothing for a null or
     * unknown type id. Every branch keeps the requested id when it appears in the list and falls
     * back to the first entry otherwise.
     */
    public void setMonitorObjects(AbstractViewMonitorTO to) throws CommandException {
        Long monitorTypeId = to.getMonitor_type_id();
        MonitorTypeEnum monitorType = MonitorTypeEnum.getEnum(monitorTypeId);
        if (monitorType != null) {
            if (MonitorTypeEnum.BROKER_MONITOR != monitorType && MonitorTypeEnum.FLOW_MONITOR != monitorType) {
                List<Qmanager> qmanagers = to.getQmanagers();
                Qmanager selectedQmanager = null;
                if (to.getQmanager_id() != null) {
                    // Example: qmanagers [7, 9] with qmanager_id 9 selects 9. With 12, or with no
                    // id, it selects 7. An empty list leaves the selection null and loads no
                    // objects.
                    selectedQmanager = qmanagers.stream()
                            .filter(qm -> to.getQmanager_id().equals(qm.getQmanager_id()))
                            .findFirst().orElse(null);
                }
                if (selectedQmanager == null && !qmanagers.isEmpty()) {
                    selectedQmanager = qmanagers.get(0);
                }
                to.setQmanager(selectedQmanager);

                if (selectedQmanager != null) {
                    if (MonitorTypeEnum.CHANNEL_MONITOR.equals(monitorType)) {
                        // Get the channels associated to the selected Queue Manager
                        if (!qmanagers.isEmpty()) {
                            // Only enabled channels of the selected queue manager are offered.
                            to.setMonitorObjects(channelDao.findAllChannelsByQmanager(selectedQmanager.getQmanager_id(), ObjectStatusEnum.ENABLED));
                        }
                    } else if (MonitorTypeEnum.QMANAGER_MONITOR.equals(monitorType)) {
                        // Queue Managers are the monitor object
                        to.setMonitorObjects(qmanagers);
                        // The queue managers become the monitor objects, and the separate queue
                        // manager list is cleared.
                        to.setQmanagers(Collections.emptyList());
                    } else if (MonitorTypeEnum.QUEUE_MONITOR.equals(monitorType) || MonitorTypeEnum.QOS_MONITOR.equals(monitorType)) {
                        // Get the queues associated to the selected Queue Manager
                        to.setMonitorObjects(queueDao.findAllQueuesByQmanager(selectedQmanager.getQmanager_id(), ObjectStatusEnum.ENABLED));
                    }
                }
            } else {
                // Broker and flow monitors choose from the company's brokers instead of queue
                // managers. Here the broker is set on the TO only when one exists.
                List<WmbiBroker> brokers = brokerDao.findBrokersByCompany(to.getCompany_id());
                WmbiBroker selectedBroker = null;
                if (to.getWmbi_broker_id() != null) {
                    selectedBroker = brokers.stream()
                            .filter(b -> to.getWmbi_broker_id().equals(b.getWmbi_broker_id()))
                            .findAny().orElse(null);
                }
                if (selectedBroker == null && !brokers.isEmpty()) {
                    selectedBroker = brokers.get(0);
                }
                if (selectedBroker != null) {
                    to.setBroker(selectedBroker);
                }

                if (MonitorTypeEnum.BROKER_MONITOR == monitorType) {
                    // Broker is the Monitor object
                    to.setMonitorObjects(brokers);
                    // Every company broker is selectable and the queue manager list is cleared.
                    // Unlike the flow branch, setBrokers is not called.
                    to.setQmanagers(Collections.emptyList());
                } else if (MonitorTypeEnum.FLOW_MONITOR == monitorType) {
                    // Get the Execution Groups associated to the broker
                    if (selectedBroker != null) {
                        // The execution group is chosen the same way as the broker: the requested
                        // id if it is in the list, otherwise the first group.
                        List<WmbiExecGroup> execGroups = execGroupDao.findExecGroupsByBroker(selectedBroker.getWmbi_broker_id());
                        WmbiExecGroup selectedGroup = null;
                        if (to.getWmbi_exec_group_id() != null) {
                            selectedGroup = execGroups.stream()
                                    .filter(gr -> to.getWmbi_exec_group_id().equals(gr.getWmbi_exec_group_id()))
                                    .findAny().orElse(null);
                        }
                        if (selectedGroup == null && !execGroups.isEmpty()) {
                            selectedGroup = execGroups.get(0);
                        }
                        if (selectedGroup != null) {
                            // Get the Flows associated to the Broker's selected Execution Group
                            selectedGroup.setFlows(flowDao.findFlowsByExecGroup(selectedGroup.getWmbi_exec_group_id()));
                            selectedGroup.setBroker(selectedBroker);
                            to.setMonitorObjects(selectedGroup.getFlows());
                            to.setExecGroup(selectedGroup);
                        }
                        // The broker carries the complete group list, not only the selected group,
                        // and the TO exposes that list.
                        selectedBroker.setExecGroups(execGroups);
                        to.setExecGroups(selectedBroker.getExecGroups());
                        to.setBroker(selectedBroker);
                    }
                    // Set even when no broker was found, in which case the list is empty. The
                    // queue manager list is cleared as in the broker branch.
                    to.setBrokers(brokers);
                    to.setQmanagers(Collections.emptyList());
                }
            }
        }
    }
}
