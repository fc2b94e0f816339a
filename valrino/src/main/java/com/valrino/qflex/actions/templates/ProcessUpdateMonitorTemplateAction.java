/*
 * Saves changes to a monitor template. The three id arrays are read back from the form under the
 * keys the expose helpers write, and the remaining fields are copied into a MonitorTemplate. Both
 * go to MonitorTemplateDelegate.updateMonitorTemplate as the current user, and the action then
 * forwards to "action.success".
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
import org.apache.struts.action.DynaActionForm;

public class ProcessUpdateMonitorTemplateAction extends QflexAction
{
    public ActionForward execute( HttpServletRequest request, HttpServletResponse response, ActionMapping mapping, ActionForm form )
            throws QflexApplicationException
    {
        DynaActionForm forma = ( DynaActionForm ) form;

        // These keys are the MonitorTemplateAction constants that the page-building actions fill.
        Long[] alertTypeIds = ( Long[] ) forma.get( MonitorTemplateAction.ALERT_TYPE_IDS_PARAM );
        Long[] pollingPolicyIds = ( Long[] ) forma.get( MonitorTemplateAction.POLLING_POLICY_IDS_PARAM );
        Long[] recoveryActionIds = ( Long[] ) forma.get( MonitorTemplateAction.RECOVERY_ACTION_IDS_PARAM );

        MonitorTemplate mtemplate = ( MonitorTemplate ) StrutsUtil.fillInFields( MonitorTemplate.class, forma );
        // Unlike the create action, no confirmation message is queued after the update.
        new MonitorTemplateDelegate( StrutsUtil.getApplicationState( request ).getQflexUser() ).updateMonitorTemplate(
                mtemplate, alertTypeIds, pollingPolicyIds, recoveryActionIds );

        return mapping.findForward( "action.success" );
    }
}
