/*
 * Builds the data for the HTML node detail report. It reads the node id from the request and fills
 * a transfer object with the company, the node and the report period. It then hands that object to
 * the report delegate, which returns it with the node and its statistics. When the requested
 * report type is the node CPU report, or no type is given, the statistics are turned into a CPU
 * time chart dataset. The node, the statistics, any dataset and the message source are then
 * exposed on the request for the success view.
 */
package com.valrino.wbi.actions.reports.nodes.html;

import com.valrino.qflex.actions.reports.AbstractHtmlReportAction;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.enums.ReportTypeEnum;
import com.valrino.qflex.statistics.data.WmbiNodeStat;
import com.valrino.qflex.util.StrutsUtil;
import com.valrino.wbi.business.charts.producers.NodeActivityProducer;
import com.valrino.wbi.business.commands.reports.transferobjects.NodeDetailReportTO;
import com.valrino.wbi.business.delegates.WmbiReportDelegate;

import java.util.List;
import java.util.Optional;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.jfree.data.xy.IntervalXYDataset;

/**
 * Handles HTML report request for WMB node detail.
 *
 */
public class ProcessNodeDetailHtmlReportAction extends AbstractHtmlReportAction {

    @Override
    public ActionForward execute(final HttpServletRequest request,
            final HttpServletResponse response,
            final ActionMapping mapping,
            final ActionForm form) throws QflexApplicationException {

        final Long wmbiNodeId = StrutsUtil.getLongParameter("wmbi_node_id", request);

        NodeDetailReportTO to = new NodeDetailReportTO();
        to.setCompany_id(StrutsUtil.getApplicationState(request).getCompany().getCompany_id());
        to.setWmbi_node_id(wmbiNodeId);
        // The report period comes from the inherited extractReportParameters, which receives the
        // transfer object as well as the request.
        to.setDateTimeReport(extractReportParameters(request, to));

        WmbiReportDelegate delegate = new WmbiReportDelegate(StrutsUtil.getApplicationState(request).getQflexUser());
        // The delegate returns the transfer object used from here on, so the node, statistics,
        // start time and end time read below all come from this returned object.
        to = delegate.processNodeDetailReport(to);

        List<WmbiNodeStat> nodeStats = to.getNodeStats();

        final Integer reportTypeId = StrutsUtil.getIntegerParameter("report_type_id", request);
        // A missing report_type_id falls back to the CPU report. A present id is mapped through
        // ReportTypeEnum.getEnum, and if that yields null the same fallback applies.
        ReportTypeEnum reportType = Optional.ofNullable(reportTypeId) //
                .map(ReportTypeEnum::getEnum) //
                .orElse(ReportTypeEnum.NODE_CPU_REPORT);

        if (ReportTypeEnum.NODE_CPU_REPORT.equals(reportType)) {
            // Only the CPU report gets a chart dataset, built from each stat's getCpuTm value and
            // the report's start and end time; for other types the view receives no
            // nodeCpuTimeDataset.
            IntervalXYDataset nodeCpuTimeDataset = new NodeActivityProducer(nodeStats, WmbiNodeStat::getCpuTm,
                    to.getStartTime(), to.getEndTime()).produceDataset();
            StrutsUtil.expose("nodeCpuTimeDataset", nodeCpuTimeDataset, request);
        }

        StrutsUtil.expose("node", to.getNode(), request);
        StrutsUtil.expose("nodeStats", nodeStats, request);
        StrutsUtil.expose("wmbiResources", wmbiMessageSource, request);

        return mapping.findForward("action.success");
    }

}
