/*
 * Creates a monitor template from the submitted form. Template fields are copied into a new
 * MonitorTemplate, and the alert type, polling policy and recovery action id arrays are passed
 * separately to MonitorTemplateDelegate.createMonitorTemplate. On success it queues an
 * "orm.success.create" message naming the template and forwards to "action.success".
 */
package com.valrino.qflex.actions.templates;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.delegates.MonitorTemplateDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.MonitorTemplate;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.DynaActionForm;

public class ProcessNewMonitorTemplateAction extends QflexAction
{
    public ActionForward execute( HttpServletRequest request, HttpServletResponse response, ActionMapping mapping, ActionForm form )
        throws QflexApplicationException
    {
        DynaActionForm forma = (DynaActionForm) form;

        Long[] alertTypeIds = (Long[]) forma.get( MonitorTemplateAction.ALERT_TYPE_IDS_PARAM );
        // fillInFields builds a MonitorTemplate from the form's fields; the id arrays travel
        // beside it rather than inside it.
        MonitorTemplate mtemplate = (MonitorTemplate) StrutsUtil.fillInFields( MonitorTemplate.class, forma );
        Long[] pollingPolicyIds = (Long[]) forma.get( MonitorTemplateAction.POLLING_POLICY_IDS_PARAM );
        Long[] recoveryActionIds = (Long[]) forma.get( MonitorTemplateAction.RECOVERY_ACTION_IDS_PARAM );
        new MonitorTemplateDelegate( StrutsUtil.getApplicationState( request ).getQflexUser() ).createMonitorTemplate( mtemplate, alertTypeIds, pollingPolicyIds, recoveryActionIds );

        // Built after the create call, so the message is added only when the delegate did not
        // throw; its arguments are the label "Monitor Template" and the template name.
        ActionMessage message = new ActionMessage( "orm.success.create", "Monitor Template", mtemplate.getTemplate_nm() );
        StrutsUtil.addApplicationMessage( message, request );
        return mapping.findForward( "action.success" );
    }
}
