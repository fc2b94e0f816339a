/*
 * Prepares the selection page for a flow-statistics-by-broker report whose kind each subclass
 * supplies through getReportType. execute casts the form and delegates to populateForm, then
 * applies FeatureLimitationUtil.limitReportForm and forwards to action.success. populateForm sends
 * the session company and the report type through WmbiReportDelegate. It then exposes the brokers
 * and reports from the result, plus day, hour and minute number lists, for the page. It also
 * records the report type id on the form, so the later processing action can resolve the same type
 * again.
 */
package com.valrino.wbi.actions.reports.flows;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.business.types.ReportType;
import com.valrino.qflex.util.FeatureLimitationUtil;
import com.valrino.qflex.util.QflexUtil;
import com.valrino.qflex.util.StrutsUtil;
import com.valrino.wbi.business.commands.reports.transferobjects.ViewFlowStatsSummaryByBrokerReportTO;
import com.valrino.wbi.business.delegates.WmbiReportDelegate;
import com.valrino.wbi.forms.FlowStatsSummaryByBrokerReportForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

public abstract class AbstractFlowSummaryByBrokerReportAction extends QflexAction {
  /* (non-Javadoc)
   * @see com.valrino.qflex.actions.QflexAction#execute(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm)
   */
  @Override
  public ActionForward execute(HttpServletRequest request, HttpServletResponse response,
      ActionMapping mapping, ActionForm form) throws QflexApplicationException {
    FlowStatsSummaryByBrokerReportForm forma = (FlowStatsSummaryByBrokerReportForm)form;
    populateForm(request, response, mapping, forma);
    // The limitation step runs only after the form and request attributes are filled by
    // populateForm.
    FeatureLimitationUtil.limitReportForm(request);
    return mapping.findForward("action.success");
  }

  /**
   * Public and returns the delegate's transfer object, so callers other than execute can fill the
   * form and reuse the result.
   */
  public ViewFlowStatsSummaryByBrokerReportTO populateForm(HttpServletRequest request,
      HttpServletResponse response, ActionMapping mapping, DynaActionForm form) throws QflexApplicationException {
    FlowStatsSummaryByBrokerReportForm forma = (FlowStatsSummaryByBrokerReportForm)form;
    Long companyId = StrutsUtil.getApplicationState(request).getCompany().getCompany_id();
    ReportType reportType = getReportType();
    ViewFlowStatsSummaryByBrokerReportTO to = new ViewFlowStatsSummaryByBrokerReportTO();
    to.setCompany_id(companyId);
    to.setReportType(reportType);
    to = new WmbiReportDelegate(StrutsUtil.getApplicationState(request).getQflexUser()).viewFlowStatsSummaryByBrokerReport(to);
    // The type's string id is parsed to a Long, so an id of "12" is stored as 12L.
    // AbstractProcessFlowSummaryByBrokerReportAction reads it back as a Long, and a non-numeric id
    // would throw NumberFormatException here.
    forma.set("report_type_id", Long.parseLong(reportType.getId()));
    StrutsUtil.expose("brokers", to.getBrokers(), request);
    // The three lists are built with bounds 0 to 31, 0 to 23 and 1 to 59, so the minute list
    // starts at 1 while the other two start at 0.
    StrutsUtil.expose("days", QflexUtil.getDigitList(0, 31), request);
    StrutsUtil.expose("hours", QflexUtil.getDigitList(0, 23), request);
    StrutsUtil.expose("minutes", QflexUtil.getDigitList(1, 59), request);
    StrutsUtil.expose("reports", to.getReports(), request);
    StrutsUtil.expose("reportType", to.getReportType(), request);
    return to;
  }

  /**
   * Called once per populateForm to decide which report type is sent to the delegate and recorded
   * on the form.
   */
  public abstract ReportType getReportType();
}
