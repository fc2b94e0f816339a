/*
 * Produces the node comparison by flow report for one flow. It takes a time range from the form,
 * either as explicit start and end times or as the interval bounds, asks WmbiReportDelegate for
 * the node CPU summary over that range, and exposes the results to the view. The success forward
 * carries the request parameters along.
 */
package com.valrino.wbi.actions.reports.nodes;

import com.valrino.qflex.actions.reports.AbstractReportAction;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.statistics.data.NodeStatsSummaryByFlowBean;
import com.valrino.qflex.util.StrutsUtil;
import com.valrino.wbi.business.commands.reports.transferobjects.NodeCpuStatsSummaryByFlowReportTO;
import com.valrino.wbi.business.delegates.WmbiReportDelegate;
import com.valrino.wbi.forms.NodeCpuStatsByFlowReportForm;

import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ProcessNodeComparisonByFlowReportAction extends AbstractReportAction {

    @Override
    public ActionForward execute(HttpServletRequest request, HttpServletResponse response, ActionMapping mapping, ActionForm form)
            throws QflexApplicationException {
        // The form must be a NodeCpuStatsByFlowReportForm, or this cast throws ClassCastException.
        NodeCpuStatsByFlowReportForm reportForm = (NodeCpuStatsByFlowReportForm) form;

        Long wmbiFlowId = StrutsUtil.getLongParameter("wmbi_flow_id", request);
        // A missing or null report_by_datetime counts as false, which selects the interval bounds.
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
        // Unboxing a null Long here throws NullPointerException, so the form must supply both
        // values of the chosen pair.
        Date startDt = new Date(startTm);
        Date endDt = new Date(endTm);

        NodeCpuStatsSummaryByFlowReportTO to = new NodeCpuStatsSummaryByFlowReportTO();
        to.setCompany_id(StrutsUtil.getApplicationState(request).getCompany().getCompany_id());
        to.setStartTime(startTm);
        to.setEndTime(endTm);
        to.setWmbi_flow_id(wmbiFlowId);
        // The delegate returns a new TO that holds the flow and the node statistics summary.
        to = new WmbiReportDelegate(StrutsUtil.getApplicationState(request).getQflexUser()).processNodeCpuStatsSummaryByFlowReport(to);

        // Only the bean list of the summary is sent to this view.
        List<NodeStatsSummaryByFlowBean> nodeStats = to.getNodeStatsSummary().getBeans();

        StrutsUtil.expose("start_dt", startDt, request);
        StrutsUtil.expose("end_dt", endDt, request);
        StrutsUtil.expose("start_tm", startTm, request);
        StrutsUtil.expose("end_tm", endTm, request);
        StrutsUtil.expose("flow", to.getFlow(), request);
        StrutsUtil.expose("nodeStats", nodeStats, request);
        StrutsUtil.expose("wmbiResources", wmbiMessageSource, request);
        // Unlike a plain findForward, this forward keeps the request parameters.
        return StrutsUtil.getForwardWithParameters("action.success", mapping, request);
    }
}
