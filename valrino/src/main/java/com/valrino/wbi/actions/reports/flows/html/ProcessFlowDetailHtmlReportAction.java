/*
 * Builds the detail chart page for one flow. The wmbi_flow_id parameter, the session company and
 * the parameters taken by extractReportParameters are placed on a FlowDetailReportTO. The object
 * is then processed through WmbiReportDelegate. The returned per-thread stats are turned into an
 * IntervalXYDataset by FlowActivityProducer over the returned start and end time. The value
 * plotted is CPU time for the flow CPU report and scaled inbound message size otherwise. The chart
 * labels, dataset, flow, stats, message source and report type are exposed for the view before
 * forwarding to action.success.
 */
package com.valrino.wbi.actions.reports.flows.html;

import com.valrino.qflex.actions.reports.AbstractHtmlReportAction;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.business.types.ReportType;
import com.valrino.qflex.business.types.StaticTypeRecordFactory;
import com.valrino.qflex.data.enums.ReportTypeEnum;
import com.valrino.qflex.statistics.data.WmbiThreadStat;
import com.valrino.qflex.util.StrutsUtil;
import com.valrino.wbi.business.charts.producers.FlowActivityProducer;
import com.valrino.wbi.business.commands.reports.transferobjects.FlowDetailReportTO;
import com.valrino.wbi.business.delegates.WmbiReportDelegate;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.jfree.data.xy.IntervalXYDataset;

public class ProcessFlowDetailHtmlReportAction extends AbstractHtmlReportAction {

  /* (non-Javadoc)
   * @see com.valrino.qflex.actions.QflexAction#execute(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm)
   */
  @Override
  public ActionForward execute(HttpServletRequest request, HttpServletResponse response,
      ActionMapping mapping, ActionForm form) throws QflexApplicationException {
    Long wmbiFlowId = StrutsUtil.getLongParameter("wmbi_flow_id", request);
    // The setter returns the transfer object itself, which lets construction and the flow id be
    // chained.
    FlowDetailReportTO to = new FlowDetailReportTO().setWmbi_flow_id(wmbiFlowId);
    to.setCompany_id(StrutsUtil.getApplicationState(request).getCompany().getCompany_id());
    // extractReportParameters gets the same transfer object, and its return value is stored as the
    // date-time report flag before the delegate call.
    to.setDateTimeReport(extractReportParameters(request, to));
    to = new WmbiReportDelegate(StrutsUtil.getApplicationState(request).getQflexUser()).processFlowDetailReport(to);
    List<WmbiThreadStat> flowStats = to.getFlowStats();
    // The report type id comes from the request, not from a form, and picks both the chart values
    // and the labels below.
    Integer reportTypeId = StrutsUtil.getIntegerParameter("report_type_id", request);
    ReportTypeEnum reportTypeEnum = ReportTypeEnum.getEnum(reportTypeId);
    ReportType reportType = (ReportType)StaticTypeRecordFactory.getInstance().getType(String.valueOf(reportTypeId), ReportType.class);
    IntervalXYDataset flowDataset;
    // Only an id mapping to FLOW_CPU_REPORT takes this branch, and every other id falls through to
    // the data-volume chart.
    if (ReportTypeEnum.FLOW_CPU_REPORT.equals(reportTypeEnum)) {
      // Each stat contributes its CPU time, bounded by the start and end time of the returned
      // object.
      flowDataset = new FlowActivityProducer(flowStats, WmbiThreadStat::getCpuTm, to.getStartTime(), to.getEndTime()).produceDataset();
      StrutsUtil.expose("chartLabel", "Flow Cpu Time Detail Report", request);
      // The y-axis label comes from the message source, while the chart title above is a fixed
      // English string.
      StrutsUtil.expose("yAxisLabel", this.getWmbiMessage("reports.flowCpuTimeDetailReport.y"), request);
      StrutsUtil.expose("flowDataset", flowDataset, request);
    }
    else {
      // The inbound message size is divided by 1024.0, so a size of 2048 is plotted as 2.0.
      flowDataset = new FlowActivityProducer(flowStats, (fs) -> fs.getInMsgsSize().longValue()/1024.0, to.getStartTime(), to.getEndTime()).produceDataset();
      StrutsUtil.expose("chartLabel", "Flow Data Volume Detail Report", request);
      StrutsUtil.expose("yAxisLabel", this.getWmbiMessage("reports.flowDataVolumeDetailReport.y"), request);
      StrutsUtil.expose("flowDataset", flowDataset, request);
    }
    StrutsUtil.expose("flow", to.getFlow(), request);
    StrutsUtil.expose("flowStats", flowStats, request);
    StrutsUtil.expose("wmbiResources", wmbiMessageSource, request);
    // Exposed as looked up from the request id, whichever chart branch ran.
    StrutsUtil.expose("reportType", reportType, request);
    return mapping.findForward("action.success");
  }

}
