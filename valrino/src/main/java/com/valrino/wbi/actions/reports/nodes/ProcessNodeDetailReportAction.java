/*
 * Produces the detail report for one node over a time range. The range is either the start_tm and
 * end_tm parameters or an interval ending now. WmbiReportDelegate loads the node statistics, and
 * when the report type is NODE_CPU_REPORT the statistics are also drawn as a CPU time bar chart.
 * Dates, interval inputs, the node and the statistics are exposed to the view.
 */
package com.valrino.wbi.actions.reports.nodes;

import com.valrino.qflex.actions.reports.AbstractReportAction;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.chart.service.ChartRenderingContext;
import com.valrino.qflex.data.enums.ReportTypeEnum;
import com.valrino.qflex.statistics.data.WmbiNodeStat;
import com.valrino.qflex.util.StrutsUtil;
import com.valrino.wbi.business.charts.producers.NodeActivityProducer;
import com.valrino.wbi.business.commands.reports.transferobjects.NodeDetailReportTO;
import com.valrino.wbi.business.delegates.WmbiReportDelegate;

import java.util.Date;
import java.util.List;
import java.util.Optional;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.jfree.data.xy.IntervalXYDataset;

public class ProcessNodeDetailReportAction extends AbstractReportAction {

    @Override
    public ActionForward execute(HttpServletRequest request, HttpServletResponse response, ActionMapping mapping, ActionForm form)
            throws QflexApplicationException {

        Long wmbiNodeId = StrutsUtil.getLongParameter("wmbi_node_id", request);

        // Any value other than a case-insensitive "true", including a missing parameter, selects
        // interval mode.
        boolean reportByDatetime = Boolean.parseBoolean(StrutsUtil.getParameter("report_by_datetime", request));

        // Read in both modes, but in interval mode they are replaced below. In datetime mode both
        // must be present, or the Date constructors throw NullPointerException.
        Long startTm = StrutsUtil.getLongParameter("start_tm", request);
        Long endTm = StrutsUtil.getLongParameter("end_tm", request);

        Long intervalDays = StrutsUtil.getLongParameter("interval_days", request);
        Long intervalHours = StrutsUtil.getLongParameter("interval_hours", request);
        Long intervalMinutes = StrutsUtil.getLongParameter("interval_minutes", request);
        // A missing interval part counts as 0. Because days, hours and minutes are long, the
        // products are computed in long and the int literals cannot overflow. For example, 1 day,
        // 2 hours and 30 minutes give 86400000 + 7200000 + 1800000 = 95400000 ms before now. With
        // every part empty, start equals end.
        if (!reportByDatetime) {
            endTm = System.currentTimeMillis();
            long days = intervalDays == null ? 0L : intervalDays;
            long hours = intervalHours == null ? 0L : intervalHours;
            long minutes = intervalMinutes == null ? 0L : intervalMinutes;
            startTm = endTm - ((days * 24 * 60 * 60 * 1000) + (hours * 60 * 60 * 1000) + (minutes * 60 * 1000));
        }

        Date startDt = new Date(startTm);
        Date endDt = new Date(endTm);

        NodeDetailReportTO to = new NodeDetailReportTO();
        to.setStartTime(startTm);
        to.setEndTime(endTm);
        to.setWmbi_node_id(wmbiNodeId);
        to.setCompany_id(StrutsUtil.getApplicationState(request).getCompany().getCompany_id());
        // The TO is replaced by the delegate's result, which supplies the node, the statistics and
        // the time bounds used for the chart.
        to = new WmbiReportDelegate(StrutsUtil.getApplicationState(request).getQflexUser()).processNodeDetailReport(to);

        List<WmbiNodeStat> nodeStats = to.getNodeStats();

        StrutsUtil.expose("start_dt", startDt, request);
        StrutsUtil.expose("end_dt", endDt, request);

        // The interval values are exposed exactly as received, nulls included, not as the
        // defaulted zeros.
        if (!reportByDatetime) {
            StrutsUtil.expose("interval_days", intervalDays, request);
            StrutsUtil.expose("interval_hours", intervalHours, request);
            StrutsUtil.expose("interval_minutes", intervalMinutes, request);
        }
        StrutsUtil.expose("report_by_datetime", reportByDatetime, request);
        Integer reportTypeId = StrutsUtil.getIntegerParameter("report_type_id", request);
        // A missing report_type_id defaults to NODE_CPU_REPORT, so the chart is drawn unless
        // another type is given.
        ReportTypeEnum reportType = Optional.ofNullable(reportTypeId).map(ReportTypeEnum::getEnum).orElse(ReportTypeEnum.NODE_CPU_REPORT);
        if (ReportTypeEnum.NODE_CPU_REPORT.equals(reportType)) {
            // Each statistic contributes its CPU time, placed over the start and end times of the
            // returned TO.
            IntervalXYDataset nodeDataset = new NodeActivityProducer(nodeStats, WmbiNodeStat::getCpuTm, to.getStartTime(), to.getEndTime())
                    .produceDataset();

            // Draws a vertical XY bar chart with an empty title and axis labels from the message
            // resources. Both the dataset and the returned chart string go to the view.
            String chartProducerNode = createVerticalXYBarChart(nodeDataset, new ChartRenderingContext().setTitle(""),
                    getWmbiMessage("reports.nodeCpuTimeDetailReport.x"), getWmbiMessage("reports.nodeCpuTimeDetailReport.y"));
            StrutsUtil.expose("nodeDataset", nodeDataset, request);
            StrutsUtil.expose("chartProducerNode", chartProducerNode, request);
        }

        StrutsUtil.expose("node", to.getNode(), request);
        StrutsUtil.expose("nodeStats", nodeStats, request);
        StrutsUtil.expose("wmbiResources", wmbiMessageSource, request);

        return mapping.findForward("action.success");
    }
}
