/*
 * Rebuilds the monitor template page from the form's current monitor type and trigger condition
 * type selections. execute picks a path by monitor_template_id. With an id, it loads that template
 * through MonitorTemplateDelegate, copies it into the form and exposes its alert, polling and
 * recovery ids. Without one, it loads the template list for the company and those selections. Both
 * paths then expose the shared lookup lists and trigger condition data, call the subclass hook
 * atTheEnd and return the forward chosen by the branch.
 */
package com.valrino.qflex.actions.templates;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.templates.transferobjects.AbstractViewMonitorTemplateTO;
import com.valrino.qflex.business.commands.templates.transferobjects.ViewMonitorTemplateTO;
import com.valrino.qflex.business.commands.templates.transferobjects.ViewMonitorTemplatesTO;
import com.valrino.qflex.business.delegates.MonitorTemplateDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.AlertType;
import com.valrino.qflex.data.Company;
import com.valrino.qflex.data.MonitorTemplate;
import com.valrino.qflex.data.PollingPolicy;
import com.valrino.qflex.data.RecoveryAction;
import com.valrino.qflex.data.TrigConditionType;
import com.valrino.qflex.util.FeatureLimitationUtil;
import com.valrino.qflex.util.StrutsUtil;

import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/**
 * Subclasses supply only atTheEnd, which execute calls last with the form and the loaded transfer
 * object.
 */
public abstract class MonitorTemplateChangeActionTemplate extends QflexAction
{
    public ActionForward execute( HttpServletRequest request, HttpServletResponse response, ActionMapping mapping, ActionForm form )
        throws QflexApplicationException
    {
        DynaActionForm forma = (DynaActionForm) form;
        // A null id selects the list branch and "action.success.add"; any id selects the
        // single-template branch and "action.success.update".
        Long monitorTemplateId = (Long) forma.get( "monitor_template_id" );
        ActionForward forward = mapping.findForward( "action.success" );

        Company company = StrutsUtil.getApplicationState( request ).getCompany();
        // Typed as the abstract transfer object so the lookup-list code after the if/else works
        // for either branch.
        AbstractViewMonitorTemplateTO to = null;
        if ( monitorTemplateId != null )
        {
            Long trigConditionTypeId = (Long) forma.get( "trig_condition_type_id" );
            // The type ids come from the form, not from the stored template.
            Long monitorTypeId = (Long) forma.get( "monitor_type_id" );
            to = new ViewMonitorTemplateTO();
            ViewMonitorTemplateTO monitorTemplateTO = (ViewMonitorTemplateTO) to;
            to.setCompany_id( company.getCompany_id() );
            monitorTemplateTO.setMonitor_template_id( monitorTemplateId );
            monitorTemplateTO.setMonitor_type_id( monitorTypeId );
            monitorTemplateTO.setTrig_condition_type_id( trigConditionTypeId );
            // The delegate's return value replaces to, and the exposes after the branch read from
            // it.
            to = new MonitorTemplateDelegate( StrutsUtil.getApplicationState( request ).getQflexUser() ).viewMonitorTemplate( monitorTemplateTO );

            MonitorTemplate monitorTemplate = monitorTemplateTO.getMonitorTemplate();
            StrutsUtil.fillInFormIfNull( monitorTemplate, forma, true );

            // These overwrite the form's alert, polling and recovery id arrays with the stored
            // template's links, so selections made on the form before this request are replaced.
            exposeAlertTypes( monitorTemplate, request, forma );
            exposePollingPolicies( monitorTemplate, request, forma );
            exposeRecoveryActions( monitorTemplate, request, forma );
            StrutsUtil.expose( "mtemplate", monitorTemplate, request );
            forward = mapping.findForward( "action.success.update" );
        }
        else
        {
            Long monitorTypeId = (Long) forma.get( "monitor_type_id" );
            Long trigConditionTypeId = (Long) forma.get( "trig_condition_type_id" );
            to = new ViewMonitorTemplatesTO();
            ViewMonitorTemplatesTO monitorTemplatesTO = (ViewMonitorTemplatesTO) to;
            to.setCompany_id( company.getCompany_id() );
            to.setMonitor_type_id( monitorTypeId );
            to.setTrig_condition_type_id( trigConditionTypeId );
            to = new MonitorTemplateDelegate( StrutsUtil.getApplicationState( request ).getQflexUser() ).viewMonitorTemplates( monitorTemplatesTO );
            StrutsUtil.expose( "monitor_templates", monitorTemplatesTO.getMonitorTemplates(), request );
            forward = mapping.findForward( "action.success.add" );
        }

        StrutsUtil.expose( "monitor_types", to.getMonitorTypes(), request );
        StrutsUtil.expose( "criticality_types", to.getCriticalityTypes(), request );
        StrutsUtil.expose( "alert_types", to.getAlertTypes(), request );
        StrutsUtil.expose( "polling_policies", to.getPollingPolicies(), request );
        StrutsUtil.expose( "recovery_actions", to.getRecoveryActions(), request );

        // Runs after the branch, so a single-template transfer object here carries the stored
        // template used to decide template_nm.
        exposeTrigConditionTypes( request, forma, to );

        // Runs after every request attribute and form field above is set; it returns void, so it
        // cannot change the forward.
        atTheEnd( request, response, mapping, forma, to );
        return forward;
    }

    /**
     * Exposes the selected trigger condition type and sets the form's trig_condition_type_id and
     * template_nm from it. For a single-template transfer object, the stored name is kept only
     * when the selected type equals the template's own type. For example, a template of type 5
     * named "Disk check" with type 5 selected keeps "Disk check", while selecting type 8 sets
     * template_nm to type 8's name. A list transfer object always gets the type's name. With no
     * selected type, the form is left alone and only the type list is exposed.
     */
    public static void exposeTrigConditionTypes( HttpServletRequest request, DynaActionForm forma, AbstractViewMonitorTemplateTO to )
        throws QflexApplicationException
    {
        TrigConditionType trigConditionType = to.getTrigConditionType();
        if ( trigConditionType != null )
        {
            StrutsUtil.expose( "trigConditionType", trigConditionType, request );
            forma.set( "trig_condition_type_id", trigConditionType.getTrig_condition_type_id() );

            if ( to instanceof ViewMonitorTemplateTO )
            {
                MonitorTemplate template = ((ViewMonitorTemplateTO) to).getMonitorTemplate();
                // equals is called on the selected type's id, so a template whose type id is null
                // counts as different and gets the type's name.
                if ( !trigConditionType.getTrig_condition_type_id().equals( template.getTrig_condition_type_id() ) )
                {
                    forma.set( "template_nm", trigConditionType.getTrig_condition_type_nm() );
                }
                else
                {
                    forma.set( "template_nm", template.getTemplate_nm() );
                }
            }
            else
            {
                forma.set( "template_nm", trigConditionType.getTrig_condition_type_nm() );
            }
        }

        StrutsUtil.expose( "trig_condition_types", to.getTrigConditionTypes(), request );
    }

    /**
     * Collects alert type ids in the list's iteration order and stores them under
     * ALERT_TYPE_IDS_PARAM; ids 3 and 7 give {3, 7}, and an empty list gives an empty array.
     */
    public static void exposeAlertTypes( MonitorTemplate template, HttpServletRequest request, DynaActionForm forma )
        throws QflexApplicationException
    {
        List alertTypes = template.getAlertTypes();

        // Sized from the list, so index stays within bounds for each element the iterator returns.
        Long[] alertTypeIds = new Long[ alertTypes.size() ];

        int index = 0;
        for ( Iterator iter = alertTypes.iterator(); iter.hasNext(); )
        {
            AlertType at = (AlertType) iter.next();
            alertTypeIds[ index ] = at.getAlert_type_id();
            index++;
        }

        forma.set( MonitorTemplateAction.ALERT_TYPE_IDS_PARAM, alertTypeIds );
    }

    /**
     * Same pattern as exposeAlertTypes, for polling policy ids under POLLING_POLICY_IDS_PARAM.
     */
    public static void exposePollingPolicies( MonitorTemplate template, HttpServletRequest request, DynaActionForm forma )
        throws QflexApplicationException
    {
        List pollingPolicies = template.getPollingPolicies();

        Long[] pollingPolicyIds = new Long[ pollingPolicies.size() ];

        int index = 0;
        for ( Iterator iter = pollingPolicies.iterator(); iter.hasNext(); )
        {
            PollingPolicy pp = (PollingPolicy) iter.next();
            pollingPolicyIds[ index ] = pp.getPolling_policy_id();
            index++;
        }

        forma.set( MonitorTemplateAction.POLLING_POLICY_IDS_PARAM, pollingPolicyIds );
    }

    /**
     * Same pattern as exposeAlertTypes, for recovery action ids under RECOVERY_ACTION_IDS_PARAM.
     */
    public static void exposeRecoveryActions( MonitorTemplate template, HttpServletRequest request, DynaActionForm forma )
        throws QflexApplicationException
    {
        List recoveryActions = template.getRecoveryActions();

        Long[] recoveryActionIds = new Long[ recoveryActions.size() ];

        int index = 0;
        for ( Iterator iter = recoveryActions.iterator(); iter.hasNext(); )
        {
            RecoveryAction ra = (RecoveryAction) iter.next();
            recoveryActionIds[ index ] = ra.getRecovery_action_id();
            index++;
        }

        forma.set( MonitorTemplateAction.RECOVERY_ACTION_IDS_PARAM, recoveryActionIds );
    }

    /**
     * Called once at the end of execute; any QflexApplicationException it throws propagates out of
     * execute before the forward is returned.
     */
    public abstract void atTheEnd( HttpServletRequest request, HttpServletResponse response, ActionMapping mapping, DynaActionForm form,
        AbstractViewMonitorTemplateTO to )
        throws QflexApplicationException;

    /**
     * Passes the request to FeatureLimitationUtil.limitMonitorForm, the same call
     * MonitorTemplateAction.postExecute makes.
     */
    public void postExecute( HttpServletRequest request, ActionForm form )
    {
        FeatureLimitationUtil.limitMonitorForm( request );
    }
}
