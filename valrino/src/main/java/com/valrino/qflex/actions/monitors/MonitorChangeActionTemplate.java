/*
 * Builds the monitor add/edit page. A form with a monitor_id loads that monitor through doUpdate,
 * and a form without one loads the data for a new monitor through doAdd. Either way, the returned
 * transfer object supplies the lookup lists and selections, which are exposed as request
 * attributes and copied into form fields. Subclasses fill four abstract hooks: the before-retrieve
 * hooks may change the transfer object before MonitorDelegate runs the lookup, insideUpdate or
 * insideAdd run after it, and atTheEnd runs last, once every list has been exposed.
 */
package com.valrino.qflex.actions.monitors;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.monitors.transferobjects.AbstractViewMonitorTO;
import com.valrino.qflex.business.commands.monitors.transferobjects.ViewMonitorTO;
import com.valrino.qflex.business.commands.monitors.transferobjects.ViewMonitorsTO;
import com.valrino.qflex.business.delegates.MonitorDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.AlertType;
import com.valrino.qflex.data.Channel;
import com.valrino.qflex.data.Company;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.data.PollingPolicy;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.data.Queue;
import com.valrino.qflex.data.RecoveryAction;
import com.valrino.qflex.data.TrigConditionType;
import com.valrino.qflex.data.WmbiBroker;
import com.valrino.qflex.data.WmbiExecGroup;
import com.valrino.qflex.data.WmbiFlow;
import com.valrino.qflex.data.enums.MonitorTypeEnum;
import com.valrino.qflex.forms.MonitorForm;
import com.valrino.qflex.scheduling.AlertSchedulerService;
import com.valrino.qflex.util.StrutsUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;
import org.apache.struts.util.LabelValueBean;

public abstract class MonitorChangeActionTemplate extends QflexAction {
    /**
     * Set through setAlertSchedulerService and handed to every MonitorDelegate that doUpdate and
     * doAdd create.
     */
    private AlertSchedulerService alertSchedulerService;
	@Override
	public ActionForward execute(HttpServletRequest request,
            HttpServletResponse response, ActionMapping mapping, ActionForm form)
            throws QflexApplicationException {
        // Both branches below reassign forward, so the page goes to action.success.update when an
        // id is present and to action.success.add when it is not.
        MonitorForm forma = (MonitorForm) form;
        Long monitorId = (Long) forma.get("monitor_id");
        ActionForward forward = mapping.findForward("action.success");
        AbstractViewMonitorTO to = null;
        if (monitorId != null) {
            to = doUpdate(request, response, mapping, forma);
            forward = mapping.findForward("action.success.update");
        } else {
            to = doAdd(request, response, mapping, forma);
            // fill in defaults
            if (StringUtils.isEmpty((String) forma.get("message_text"))
                    && to.getMessageType() != null)
                forma.set("message_text", to.getMessageType().getDescription(this.messageSource));
            if (StringUtils.isEmpty((String) forma.get("recovery_text"))
                    && to.getRecoveryType() != null)
                forma.set("recovery_text", to.getRecoveryType().getDescription(this.messageSource));
            forward = mapping.findForward("action.success.add");
        }
        // These lists come from the transfer object the delegate returned, not from the one built
        // from the form, so they reflect the server lookup in both branches.
        StrutsUtil.expose("monitor_types", to.getMonitorTypes(), request);
        StrutsUtil.expose("criticality_types", to.getCriticalityTypes(), request);
        StrutsUtil.expose("alert_types", to.getAlertTypes(), request);
        StrutsUtil.expose("monitor_templates", to.getMonitorTemplates(), request);
        StrutsUtil.expose("polling_policies", to.getPollingPolicies(), request);
        StrutsUtil.expose("recovery_actions", to.getRecoveryActions(), request);
        // The trigger condition step may overwrite monitor_nm and trig_condition_type_id in the
        // form. atTheEnd is called after every exposure, so the subclass hook sees the final form
        // and request attributes.
        exposeTrigConditionTypes(request, forma, to);
        exposeMonitorObjects(request, forma, to);
        atTheEnd(request, response, mapping, forma, to);
        return forward;
	}
	
	/**
	 * Turns the monitored objects into label/value pairs whose value is the object's id as a
	 * string, choosing the cast by monitor type. For example, a queue or QoS monitor whose list
	 * holds a Queue with id 42 yields a bean with that queue's name and value "42". Every element
	 * must be of the class matching the monitor type, or the cast throws ClassCastException.
	 */
	public static void exposeMonitorObjects(HttpServletRequest request, DynaActionForm forma, AbstractViewMonitorTO to)
        throws QflexApplicationException 
    {
        Qmanager selectedQmanager = to.getQmanager();
        WmbiBroker selectedBroker = to.getBroker();
        WmbiExecGroup selectedExecGroup = to.getExecGroup();

        // Sized to the source list, because each element produces at most one bean.
        List monitorObjects = new ArrayList(to.getMonitorObjects().size());
        
        Long monitorTypeId = to.getMonitor_type_id();
        MonitorTypeEnum monitorType = MonitorTypeEnum.getEnum(monitorTypeId);
        
        // Keeps the form's queue manager selection in line with the one the lookup resolved; when
        // there is none, the form value is left unchanged.
        if (selectedQmanager != null) {
            forma.set("qmanager_id", selectedQmanager.getQmanager_id());
        }
        
        for (Iterator iter = to.getMonitorObjects().iterator(); iter.hasNext(); ) {
            
            if (MonitorTypeEnum.CHANNEL_MONITOR.equals(monitorType)) {
                Channel channel = (Channel) iter.next();
                monitorObjects.add(new LabelValueBean(channel.getChannel_nm(), 
                        String.valueOf(channel.getChannel_id())));
            } else if (MonitorTypeEnum.QMANAGER_MONITOR.equals(monitorType)) {
                Qmanager qm = (Qmanager) iter.next();
                monitorObjects.add(new LabelValueBean(qm.getQmanager_alias(), 
                        String.valueOf(qm.getQmanager_id())));
            } else if (MonitorTypeEnum.QUEUE_MONITOR.equals(monitorType) 
                    || MonitorTypeEnum.QOS_MONITOR.equals(monitorType)) {
                Queue q = (Queue) iter.next();
                monitorObjects.add(new LabelValueBean(q.getQueue_nm(),
                        String.valueOf(q.getQueue_id())));
            } else if (MonitorTypeEnum.BROKER_MONITOR.equals(monitorType)) {
                WmbiBroker broker = (WmbiBroker) iter.next();
                monitorObjects.add(new LabelValueBean(broker.getBroker_alias(), String.valueOf(broker
                        .getWmbi_broker_id())));

            } else if (MonitorTypeEnum.FLOW_MONITOR.equals(monitorType)) {
                WmbiFlow flow = (WmbiFlow) iter.next();
                monitorObjects.add(new LabelValueBean(flow.getFlow_nm(), String.valueOf(flow
                        .getWmbi_flow_id())));
            }
        }
        // The queue manager list is exposed only for channel, queue and QoS monitors.
        if (MonitorTypeEnum.CHANNEL_MONITOR.equals(monitorType) 
                || MonitorTypeEnum.QUEUE_MONITOR.equals(monitorType)
                || MonitorTypeEnum.QOS_MONITOR.equals(monitorType))
        {
            StrutsUtil.expose("qmanagers", to.getQmanagers(), request);
        } 
        // For flow monitors, the broker and execution group lists are exposed only once an
        // execution group is selected; for broker monitors, brokers are exposed only once a broker
        // is selected. Otherwise those attributes are not set.
        if (MonitorTypeEnum.FLOW_MONITOR.equals(monitorType)) {
            if (selectedExecGroup != null) {
                StrutsUtil.expose("brokers", to.getBrokers(), request);
                StrutsUtil.expose("execGroups", to.getExecGroups(), request);
            }
        } 
        else if (MonitorTypeEnum.BROKER_MONITOR.equals(monitorType)) {
            if (selectedBroker != null) {
                StrutsUtil.expose("brokers", to.getBrokers(), request);
            }
        }
        // Always set, as an empty list when there are no objects.
        StrutsUtil.expose("monitor_objects", monitorObjects, request);
    }
    /**
     * When a trigger condition type is selected, exposes it and writes its id into the form, then
     * chooses monitor_nm. An existing monitor keeps its stored name only if its stored condition
     * type matches the selected one. For example, stored type 3 with selected type 5 replaces the
     * name with type 5's name, and an add always takes the type's name.
     */
    public static void exposeTrigConditionTypes(HttpServletRequest request, DynaActionForm forma,
            AbstractViewMonitorTO to) throws QflexApplicationException {

        TrigConditionType trigConditionType = to.getTrigConditionType();
        if (trigConditionType != null) {
            StrutsUtil.expose("trigConditionType", trigConditionType, request);
            forma.set("trig_condition_type_id", trigConditionType.getTrig_condition_type_id());
            if (to instanceof ViewMonitorTO) {
                Monitor monitor = ((ViewMonitorTO) to).getMonitor();
                if (!trigConditionType.getTrig_condition_type_id().equals(monitor.getTrig_condition_type_id()))
                    forma.set("monitor_nm", trigConditionType.getTrig_condition_type_nm());
                else
                    forma.set("monitor_nm", monitor.getMonitor_nm());
            } else {
                forma.set("monitor_nm", trigConditionType.getTrig_condition_type_nm());
            }
        }
        // The full list is exposed even when no condition type is selected.
        StrutsUtil.expose("trig_condition_types", to.getTrigConditionTypes(), request);
    }
    /**
     * Collects the ids of the monitor's alert types, in list order, into alert_type_ids,
     * overwriting the form's previous value. An empty list gives an empty array, not null.
     */
    public static void exposeAlertTypes(Monitor monitor,
            HttpServletRequest request, DynaActionForm forma)
            throws QflexApplicationException 
    {
        List alertTypes = monitor.getAlertTypes();
        Long[] alertTypeIds = new Long[alertTypes.size()];
        int index = 0;
        for (Iterator iter = alertTypes.iterator(); iter.hasNext(); ) {
            AlertType at = (AlertType) iter.next();
            alertTypeIds[index] = at.getAlert_type_id();
            index++;
        }
        forma.set("alert_type_ids", alertTypeIds);
    }

    /**
     * Same pattern as exposeAlertTypes, for the monitor's polling policy ids.
     */
    public static void exposePollingPolicies(Monitor monitor, 
            HttpServletRequest request, DynaActionForm forma)
            throws QflexApplicationException 
    {
        List pollingPolicies = monitor.getPollingPolicies();
        Long[] pollingPolicyIds = new Long[pollingPolicies.size()];
        int index = 0;
        for (Iterator iter = pollingPolicies.iterator(); iter.hasNext(); ) {
            PollingPolicy pp = (PollingPolicy) iter.next();
            pollingPolicyIds[index] = pp.getPolling_policy_id();
            index++;
        }
        forma.set("polling_policy_ids", pollingPolicyIds);
    }

    /**
     * Same pattern as exposeAlertTypes, for the monitor's recovery action ids.
     */
    public static void exposeRecoveryActions(Monitor monitor, 
            HttpServletRequest request, DynaActionForm forma)
            throws QflexApplicationException {
        
        List recoveryActions = monitor.getRecoveryActions();
        Long[] recoveryActionIds = new Long[recoveryActions.size()];
        int index = 0;
        for (Iterator iter = recoveryActions.iterator(); iter.hasNext(); ) {
            RecoveryAction ra = (RecoveryAction) iter.next();
            recoveryActionIds[index] = ra.getRecovery_action_id();
            index++;
        }
        forma.set("recovery_action_ids", recoveryActionIds);
        
    }

    /**
     * Copies the form's selection ids and the session company id into a new ViewMonitorTO, then
     * replaces it with the object returned by MonitorDelegate.viewMonitor. The loaded monitor then
     * feeds the form and the request.
     */
    public ViewMonitorTO doUpdate(HttpServletRequest request,
            HttpServletResponse response, ActionMapping mapping,
            DynaActionForm form)
            throws QflexApplicationException {
        Long monitorTemplateId = (Long) form.get("monitor_template_id");
        Long monitorId = (Long) form.get("monitor_id");
        Long trigConditionTypeId = (Long) form.get("trig_condition_type_id");
        Long monitorTypeId = (Long) form.get("monitor_type_id");
        Long qmanagerId = (Long) form.get("qmanager_id");

        Company company = StrutsUtil.getApplicationState(request).getCompany();
        ViewMonitorTO to = new ViewMonitorTO();
        to.setCompany_id(company.getCompany_id());
        to.setMonitor_id(monitorId);
        to.setMonitor_template_id(monitorTemplateId);
        to.setMonitor_type_id(monitorTypeId);
        to.setQmanager_id(qmanagerId);
        to.setTrig_condition_type_id(trigConditionTypeId);
        // Runs before the lookup, so changes the subclass makes to the transfer object, such as
        // clearing the template id, shape what viewMonitor loads.
        insideUpdateBeforeRetrieve(request, response, mapping, form, to);

        // From here on, insideUpdate and execute see the returned transfer object, not the one
        // built above.
        to = new MonitorDelegate(alertSchedulerService,
        		StrutsUtil.getApplicationState(request).getQflexUser()).viewMonitor(to);

        Monitor monitor = to.getMonitor();
        // The loaded monitor is passed to StrutsUtil.fillInFormIfNull before the three id arrays
        // are written, so those arrays take the monitor's values.
        StrutsUtil.fillInFormIfNull(monitor, form, true);
        exposeAlertTypes(monitor, request, form);
        exposePollingPolicies(monitor, request, form);
        exposeRecoveryActions(monitor, request, form);
        StrutsUtil.expose("monitor", monitor, request);
        insideUpdate(request, response, mapping, form, to);
        return to;
    }
    /**
     * Called after the monitor is loaded, written to the form and exposed as monitor.
     */
    public abstract void insideUpdate(HttpServletRequest request,
            HttpServletResponse response, ActionMapping mapping,
            DynaActionForm form, ViewMonitorTO to)
            throws QflexApplicationException;
    /**
     * Called before the lookup, with the transfer object built from the form.
     */
    public abstract void insideUpdateBeforeRetrieve(
            HttpServletRequest request, HttpServletResponse response,
            ActionMapping mapping, DynaActionForm form, ViewMonitorTO to)
            throws QflexApplicationException;
    
    /**
     * Works like doUpdate but builds a ViewMonitorsTO with no monitor id, adds the broker and
     * execution group ids from the form, and calls viewMonitors.
     */
    public ViewMonitorsTO doAdd(HttpServletRequest request,
            HttpServletResponse response, ActionMapping mapping,
            DynaActionForm form)
            throws QflexApplicationException {
        Long monitorTemplateId = (Long) form.get("monitor_template_id");
        Long trigConditionTypeId = (Long) form.get("trig_condition_type_id");
        Long qmanagerId = (Long) form.get("qmanager_id");
        Long monitorTypeId = (Long) form.get("monitor_type_id");
        Company company = StrutsUtil.getApplicationState(request).getCompany();
        Long wmbiBrokerId = (Long) form.get("wmbi_broker_id");
        Long wmbiExecGroupId = (Long) form.get("wmbi_exec_group_id");

        ViewMonitorsTO to = new ViewMonitorsTO();
        to.setCompany_id(company.getCompany_id());
        to.setQmanager_id(qmanagerId);
        to.setMonitor_template_id(monitorTemplateId);
        to.setMonitor_type_id(monitorTypeId);
        to.setTrig_condition_type_id(trigConditionTypeId);
        to.setWmbi_broker_id(wmbiBrokerId);
        to.setWmbi_exec_group_id(wmbiExecGroupId);
        // Runs before the lookup, so changes the subclass makes to the transfer object affect what
        // viewMonitors loads.
        insideAddBeforeRetrieve(request, response, mapping, form, to);
        to = new MonitorDelegate(
                alertSchedulerService,
                StrutsUtil.getApplicationState(request).getQflexUser()).viewMonitors(to);
        // The monitors list is exposed before insideAdd runs.
        StrutsUtil.expose("monitors", to.getMonitors(), request);
        insideAdd(request, response, mapping, form, to);
        return to;
    }
    /**
     * Called after viewMonitors, with the returned transfer object.
     */
    public abstract void insideAdd(HttpServletRequest request,
            HttpServletResponse response, ActionMapping mapping,
            DynaActionForm form, ViewMonitorsTO to)
        throws QflexApplicationException;
    /**
     * Called before the lookup, with the transfer object built from the form.
     */
    public abstract void insideAddBeforeRetrieve(
            HttpServletRequest request, HttpServletResponse response,
            ActionMapping mapping, DynaActionForm form, ViewMonitorsTO to)
        throws QflexApplicationException;
    /**
     * Last step of execute, reached from both branches, so it receives either transfer object
     * type.
     */
    public abstract void atTheEnd(
            HttpServletRequest request, HttpServletResponse response,
            ActionMapping mapping, DynaActionForm form, AbstractViewMonitorTO to)
        throws QflexApplicationException;
    
    
    /**
     * execute hands whatever value is set here to MonitorDelegate.
     */
    public void setAlertSchedulerService(AlertSchedulerService alertSchedulerService) {
		this.alertSchedulerService = alertSchedulerService;
	}
}
