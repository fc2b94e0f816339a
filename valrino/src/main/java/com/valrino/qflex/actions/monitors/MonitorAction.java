/*
 * Shows the edit page for one monitor. execute sends monitor_id and the company id to
 * MonitorDelegate.viewMonitor and exposes the returned lookup lists and the monitor itself. It
 * copies the monitor into the MonitorForm, then calls static helpers of
 * MonitorChangeActionTemplate to expose the monitor's selections. postExecute then applies
 * FeatureLimitationUtil.limitMonitorForm to the request.
 */
package com.valrino.qflex.actions.monitors;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.monitors.transferobjects.ViewMonitorTO;
import com.valrino.qflex.business.delegates.MonitorDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.Company;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.forms.MonitorForm;
import com.valrino.qflex.scheduling.AlertSchedulerService;
import com.valrino.qflex.util.FeatureLimitationUtil;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MonitorAction extends QflexAction{

  /**
   * Form property for the selected monitor object ids; this single-monitor page stores a
   * one-element array in it.
   */
  public static final String MONITOR_OBJECT_IDS_PARAM = "monitor_object_ids";
  public static final String MONITOR_IDS_PARAM = "monitor_ids";

  /**
   * Injected through setAlertSchedulerService and passed to MonitorDelegate, so it must be set
   * before execute runs.
   */
  private AlertSchedulerService alertSchedulerService;

  @Override
  public ActionForward execute( HttpServletRequest request, HttpServletResponse response,
                                ActionMapping mapping, ActionForm form)
      throws QflexApplicationException {

    MonitorForm forma = (MonitorForm)form;

    Long monitorId = StrutsUtil.getLongParameter( "monitor_id", request );

    Company company = StrutsUtil.getApplicationState( request ).getCompany();

    ViewMonitorTO to = new ViewMonitorTO();
    to.setCompany_id ( company.getCompany_id() );
    to.setMonitor_id( monitorId );

    to = ( new MonitorDelegate( alertSchedulerService, StrutsUtil.getApplicationState(request).getQflexUser() ) )
        .viewMonitor( to );

    Monitor monitor = to.getMonitor();

    StrutsUtil.expose( "monitor_types", to.getMonitorTypes(), request );
    StrutsUtil.expose( "criticality_types", to.getCriticalityTypes(), request );
    StrutsUtil.expose( "alert_types", to.getAlertTypes(), request );
    StrutsUtil.expose( "monitor_templates", to.getMonitorTemplates(), request );
    StrutsUtil.expose( "polling_policies", to.getPollingPolicies(), request );
    StrutsUtil.expose( "recovery_actions", to.getRecoveryActions(), request );

    StrutsUtil.expose( "monitor", monitor, request );
    // monitor_object_ids is set after fillInForm, so the array set on the next line is the value
    // the form keeps.
    StrutsUtil.fillInForm( monitor, forma );

    // The single monitor_object_id is wrapped in the array form the property uses; for example, id
    // 42 becomes {42}.
    forma.set( MONITOR_OBJECT_IDS_PARAM, new Long[]{ monitor.getMonitor_object_id() } );

    // These helpers run after fillInForm has filled the form; the last two also read the lists
    // held by the TO.
    MonitorChangeActionTemplate.exposeAlertTypes( monitor, request, forma );
    MonitorChangeActionTemplate.exposePollingPolicies( monitor, request, forma );
    MonitorChangeActionTemplate.exposeRecoveryActions( monitor, request, forma );
    MonitorChangeActionTemplate.exposeTrigConditionTypes( request, forma, to );
    MonitorChangeActionTemplate.exposeMonitorObjects( request, forma, to );

    return mapping.findForward("action.success");
  }

  @Override
  public void postExecute( HttpServletRequest request, ActionForm form ){
    FeatureLimitationUtil.limitMonitorForm( request );
  }

  public void setAlertSchedulerService(AlertSchedulerService alertSchedulerService) {
    this.alertSchedulerService = alertSchedulerService;
  }
}
