/*
 * Abstract base for monitor change actions. It gives atTheEnd, the two before-retrieve hooks and
 * insideAdd and insideUpdate of MonitorChangeActionTemplate empty bodies, so a subclass overrides
 * only the steps it needs, as MonitorBrokerChangeAction does. postExecute is the only method here
 * with behaviour: it applies FeatureLimitationUtil.limitMonitorForm to the request, the same call
 * MonitorAction makes.
 */
package com.valrino.qflex.actions.monitors;

import com.valrino.qflex.business.commands.monitors.transferobjects.AbstractViewMonitorTO;
import com.valrino.qflex.business.commands.monitors.transferobjects.ViewMonitorTO;
import com.valrino.qflex.business.commands.monitors.transferobjects.ViewMonitorsTO;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.util.FeatureLimitationUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

public abstract class MonitorChangeActionAdapter extends MonitorChangeActionTemplate {
  /**
   * Does nothing here; a subclass that needs a final step overrides it.
   */
  @Override
  public void atTheEnd( HttpServletRequest request, HttpServletResponse response, ActionMapping mapping,
                        DynaActionForm form, AbstractViewMonitorTO to ) throws QflexApplicationException {
  }

  @Override
  public void insideAddBeforeRetrieve( HttpServletRequest request, HttpServletResponse response, ActionMapping mapping,
                                       DynaActionForm form, ViewMonitorsTO to ) throws QflexApplicationException {
  }

  @Override
  public void insideUpdateBeforeRetrieve( HttpServletRequest request, HttpServletResponse response,
                                          ActionMapping mapping, DynaActionForm form, ViewMonitorTO to ) throws QflexApplicationException {
  }

  /**
   * Empty bodies for both the add and the update hook, so a subclass overriding neither adds no
   * step on either path.
   */
  @Override
  public void insideAdd( HttpServletRequest request, HttpServletResponse response, ActionMapping mapping, DynaActionForm form, ViewMonitorsTO to ) throws QflexApplicationException {

  }

  @Override
  public void insideUpdate( HttpServletRequest request, HttpServletResponse response, ActionMapping mapping, DynaActionForm form, ViewMonitorTO to ) throws QflexApplicationException {

  }

  /**
   * A subclass that overrides postExecute without calling super loses this form limitation.
   */
  @Override
  public void postExecute( HttpServletRequest request, ActionForm form ){
    FeatureLimitationUtil.limitMonitorForm( request );
  }
}
