/*
 * Prepares the page for one saved monitor template. It reads monitor_template_id from the request,
 * loads that template and its lookup lists for the current company through
 * MonitorTemplateDelegate, exposes them as request attributes and copies the template into the
 * form. The id-array and trigger condition fields are then set by the static helpers of
 * MonitorTemplateChangeActionTemplate. Those helpers write the arrays under the key constants
 * declared here, and the create and update actions read them back.
 */
package com.valrino.qflex.actions.templates;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.templates.transferobjects.ViewMonitorTemplateTO;
import com.valrino.qflex.business.delegates.MonitorTemplateDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.Company;
import com.valrino.qflex.data.MonitorTemplate;
import com.valrino.qflex.forms.MonitorTemplateForm;
import com.valrino.qflex.util.FeatureLimitationUtil;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MonitorTemplateAction extends QflexAction
{
    /**
     * Form keys for the selected id arrays, written by the expose helpers and read by the create
     * and update actions.
     */
    public static final String ALERT_TYPE_IDS_PARAM = "alert_type_ids";
    public static final String POLLING_POLICY_IDS_PARAM = "polling_policy_ids";
    public static final String RECOVERY_ACTION_IDS_PARAM = "recovery_action_ids";

    public ActionForward execute( HttpServletRequest request, HttpServletResponse response, ActionMapping mapping, ActionForm form )
        throws QflexApplicationException
    {
        MonitorTemplateForm forma = (MonitorTemplateForm) form;

        Long monitorTemplateId = StrutsUtil.getLongParameter( "monitor_template_id", request );

        Company company = StrutsUtil.getApplicationState( request ).getCompany();
        ViewMonitorTemplateTO to = new ViewMonitorTemplateTO();
        to.setCompany_id( company.getCompany_id() );
        to.setMonitor_template_id( monitorTemplateId );
        // The returned transfer object replaces the one built above and supplies every value used
        // below.
        to = new MonitorTemplateDelegate( StrutsUtil.getApplicationState( request ).getQflexUser() ).viewMonitorTemplate( to );

        MonitorTemplate mtemplate = to.getMonitorTemplate();

        StrutsUtil.expose( "monitor_types", to.getMonitorTypes(), request );
        StrutsUtil.expose( "criticality_types", to.getCriticalityTypes(), request );
        StrutsUtil.expose( "alert_types", to.getAlertTypes(), request );
        StrutsUtil.expose( "polling_policies", to.getPollingPolicies(), request );
        StrutsUtil.expose( "recovery_actions", to.getRecoveryActions(), request );
        StrutsUtil.expose( "mtemplate", mtemplate, request );

        // The helpers run after fillInForm, so the id arrays and template_nm they set are the
        // values left in the form.
        StrutsUtil.fillInForm( mtemplate, forma );
        MonitorTemplateChangeActionTemplate.exposeAlertTypes( mtemplate, request, forma );
        MonitorTemplateChangeActionTemplate.exposePollingPolicies( mtemplate, request, forma );
        MonitorTemplateChangeActionTemplate.exposeRecoveryActions( mtemplate, request, forma );
        MonitorTemplateChangeActionTemplate.exposeTrigConditionTypes( request, forma, to );

        return mapping.findForward( "action.success" );
    }

    /**
     * Passes the request to FeatureLimitationUtil.limitMonitorForm, as the change actions also do.
     */
    public void postExecute( HttpServletRequest request, ActionForm form )
    {
        FeatureLimitationUtil.limitMonitorForm( request );
    }
}
