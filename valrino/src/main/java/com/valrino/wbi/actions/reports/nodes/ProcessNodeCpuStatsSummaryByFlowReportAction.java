/*
 * Produces the node CPU statistics summary report for one flow. It picks a time range from the
 * form, lets ProcessQmReportAction.handleReport build the Report record with an added wmbi_flow_id
 * query parameter, then asks WmbiReportDelegate for the summary. It sends the view the range in
 * the form the user chose, that is either the times or the interval fields, together with the
 * report type, the flow and the summary.
 */
package com.valrino.wbi.actions.reports.nodes;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.actions.reports.ProcessQmReportAction;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.business.types.ReportType;
import com.valrino.qflex.business.types.StaticTypeRecordFactory;
import com.valrino.qflex.statistics.data.NodeStatsSummaryByFlowManagerBean;
import com.valrino.qflex.util.StrutsUtil;
import com.valrino.wbi.business.commands.reports.transferobjects.NodeCpuStatsSummaryByFlowReportTO;
import com.valrino.wbi.business.delegates.WmbiReportDelegate;
import com.valrino.wbi.forms.NodeCpuStatsByFlowReportForm;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ProcessNodeCpuStatsSummaryByFlowReportAction extends QflexAction {

    @Override
    public ActionForward execute(HttpServletRequest request, HttpServletResponse response, ActionMapping mapping, ActionForm form)
            throws QflexApplicationException {
        NodeCpuStatsByFlowReportForm reportForm = (NodeCpuStatsByFlowReportForm) form;
        Long wmbiFlowId = StrutsUtil.getLongParameter("wmbi_flow_id", request);

        // These fields are cast to Long, so the form must hold Long values or null under these
        // keys.
        Long intervalDays = (Long) reportForm.get("interval_days");
        Long intervalHours = (Long) reportForm.get("interval_hours");
        Long intervalMinutes = (Long) reportForm.get("interval_minutes");
        // Null counts as false, which selects interval mode.
        boolean reportByDatetime = Boolean.TRUE.equals(reportForm.get("report_by_datetime"));

        Long startTm;
        Long endTm;
        if (reportByDatetime) {
            startTm = reportForm.getStart_tm();
            endTm = reportForm.getEnd_tm();
        } else {
            startTm = reportForm.getInterval_start_tm();
            endTm = reportForm.getInterval_end_tm();
        }
        // Both chosen times must be non-null, because unboxing a null into Date throws
        // NullPointerException.
        Date startDt = new Date(startTm);
        Date endDt = new Date(endTm);

        NodeCpuStatsSummaryByFlowReportTO to = new NodeCpuStatsSummaryByFlowReportTO();
        to.setCompany_id(StrutsUtil.getApplicationState(request).getCompany().getCompany_id());
        to.setStartTime(startTm);
        to.setEndTime(endTm);
        to.setWmbi_flow_id(wmbiFlowId);

        // For a flow id of 7 the suffix is "&wmbi_flow_id=7", which is appended to the report's
        // query string.
        String addtlQueryString = "&wmbi_flow_id=" + wmbiFlowId;
        // The Report has to be set before the delegate call, so that the delegate receives it with
        // the TO.
        to.setReport(ProcessQmReportAction.handleReport(request, reportForm, startTm, endTm, intervalDays, intervalHours,
                intervalMinutes, reportByDatetime, addtlQueryString));
        // The TO is replaced by the delegate's result, which carries the flow and the summary
        // bean.
        to = new WmbiReportDelegate(StrutsUtil.getApplicationState(request).getQflexUser()).processNodeCpuStatsSummaryByFlowReport(to);

        NodeStatsSummaryByFlowManagerBean nodeStatsSummary = to.getNodeStatsSummary();
        StrutsUtil.expose("start_dt", startDt, request);
        StrutsUtil.expose("end_dt", endDt, request);
        StrutsUtil.expose("report_by_datetime", reportByDatetime, request);
        // Only the fields of the chosen mode are exposed, so the view must check
        // report_by_datetime before it reads them.
        if (reportByDatetime) {
            StrutsUtil.expose("start_tm", startTm, request);
            StrutsUtil.expose("end_tm", endTm, request);
        } else {
            StrutsUtil.expose("interval_days", reportForm.get("interval_days"), request);
            StrutsUtil.expose("interval_hours", reportForm.get("interval_hours"), request);
            StrutsUtil.expose("interval_minutes", reportForm.get("interval_minutes"), request);
        }

        Long reportTypeId = (Long) reportForm.get("report_type_id");
        // The report type comes from the form's id, not a fixed value, and is looked up by its
        // string form.
        ReportType reportType = (ReportType) StaticTypeRecordFactory.getInstance().getType(String.valueOf(reportTypeId), ReportType.class);
        StrutsUtil.expose("reportType", reportType, request);
        StrutsUtil.expose("flow", to.getFlow(), request);
        StrutsUtil.expose("nodeStatsSummary", nodeStatsSummary, request);
        StrutsUtil.expose("wmbiResources", wmbiMessageSource, request);

        return mapping.findForward("action.success");
    }
}
