/*
 * Runs a flow-statistics summary report for one broker from the submitted selection form. The
 * report type is read from the form's report_type_id. The time window comes from either the
 * absolute or the interval start and end fields, depending on report_by_datetime. The window,
 * interval parts and broker query suffix go to ProcessQmReportAction.handleReport, and its result
 * is stored on the transfer object. The object then goes through WmbiReportDelegate, and the
 * returned broker and summary are exposed along with the window parameters. The class declares no
 * abstract methods, so its subclasses can be empty.
 */
package com.valrino.wbi.actions.reports.flows;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.actions.reports.ProcessQmReportAction;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.business.types.ReportType;
import com.valrino.qflex.business.types.StaticTypeRecordFactory;
import com.valrino.qflex.statistics.data.FlowStatsSummaryByBrokerManagerBean;
import com.valrino.qflex.util.StrutsUtil;
import com.valrino.wbi.business.commands.reports.transferobjects.FlowStatsSummaryByBrokerReportTO;
import com.valrino.wbi.business.delegates.WmbiReportDelegate;
import com.valrino.wbi.forms.FlowStatsSummaryByBrokerReportForm;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public abstract class AbstractProcessFlowSummaryByBrokerReportAction extends QflexAction {

  /* (non-Javadoc)
   * @see com.valrino.qflex.actions.QflexAction#execute(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm)
   */
  @Override
  public ActionForward execute(HttpServletRequest request, HttpServletResponse response,
      ActionMapping mapping, ActionForm form) throws QflexApplicationException {
    FlowStatsSummaryByBrokerReportForm forma = (FlowStatsSummaryByBrokerReportForm)form;
    Long wmbiBrokerId = StrutsUtil.getLongParameter("wmbi_broker_id", request);
    Long reportTypeId = (Long)forma.get("report_type_id");
    // The id written by populateForm is turned back into a string, so 12L becomes "12", to look up
    // the same ReportType record.
    ReportType reportType = (ReportType)StaticTypeRecordFactory.getInstance().getType(String.valueOf(reportTypeId), ReportType.class);
    //Check date parameters
    Long intervalDays = (Long)forma.get("interval_days");
    Long intervalHours = (Long)forma.get("interval_hours");
    Long intervalMinutes = (Long)forma.get("interval_minutes");
    // The flag picks the window source: true uses start_tm and end_tm, and false uses the interval
    // start and end fields.
    boolean reportByDatetime = (Boolean)forma.get("report_by_datetime");
    Long startTm = (reportByDatetime ? forma.getStart_tm() : forma.getInterval_start_tm());
    Long endTm = (reportByDatetime ? forma.getEnd_tm() : forma.getInterval_end_tm());
    // Date(long) reads the value as milliseconds since the epoch, and a null Long fails on
    // unboxing here.
    Date startDt = new Date(startTm);
    Date endDt = new Date(endTm);
    //Continue with report
    Long companyId = StrutsUtil.getApplicationState(request).getCompany().getCompany_id();
    FlowStatsSummaryByBrokerReportTO to = new FlowStatsSummaryByBrokerReportTO();
    to.setCompany_id(companyId);
    to.setStartTime(startTm);
    to.setEndTime(endTm);
    to.setWmbi_broker_id(wmbiBrokerId);
    // Appended to report links so they keep the broker; an id of 7 gives "&wmbi_broker_id=7".
    String addtlQueryString = "&wmbi_broker_id=" + wmbiBrokerId;
    // handleReport receives both the chosen window and the raw interval parts. Its result must be
    // set before the delegate call, because the delegate gets this object.
    to.setReport(
        ProcessQmReportAction.handleReport
        (
            request, forma,
            startTm, endTm,
            intervalDays, intervalHours, intervalMinutes,
            reportByDatetime,
            addtlQueryString
        )
    );
    // The returned object supplies both the summary and the broker exposed below.
    to = new WmbiReportDelegate(StrutsUtil.getApplicationState(request).getQflexUser()).processFlowStatsSummaryByBrokerReport(to);
    FlowStatsSummaryByBrokerManagerBean flowStatsSummary = to.getFlowStatsSummary();
    StrutsUtil.expose("start_dt", startDt, request);
    StrutsUtil.expose("end_dt", endDt, request);
    StrutsUtil.expose("report_by_datetime", reportByDatetime, request);
    // Only the parameters of the chosen mode are exposed, either the absolute start and end or the
    // three interval parts.
    if (reportByDatetime) {
      StrutsUtil.expose("start_tm", startTm, request);
      StrutsUtil.expose("end_tm", endTm, request);
    }
    else {
      StrutsUtil.expose("interval_days", intervalDays, request);
      StrutsUtil.expose("interval_hours", intervalHours, request);
      StrutsUtil.expose("interval_minutes", intervalMinutes, request);
    }
    StrutsUtil.expose("reportType", reportType, request);
    StrutsUtil.expose("broker", to.getBroker(), request);
    StrutsUtil.expose("flowStatsSummary", flowStatsSummary, request);
    StrutsUtil.expose("wmbiResources", wmbiMessageSource, request);
    return mapping.findForward("action.success");
  }
}
