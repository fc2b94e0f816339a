/*
 * Builds a message-flow node detail report as a rendered template string, plotting CPU time per
 * node sample. A transfer object, given directly or parsed from a query string, is filled by a
 * broker report delegate created under the anonymous user. It then gets one XY bar chart and is
 * rendered by FreemarkerUtil.
 */
package com.valrino.qflex.reports.datasource;

import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.chart.service.ChartRenderingContext;
import com.valrino.qflex.freemarker.FreemarkerUtil;
import com.valrino.qflex.reports.ReportDataSource;
import com.valrino.qflex.statistics.data.WmbiNodeStat;
import com.valrino.wbi.business.charts.producers.NodeActivityProducer;
import com.valrino.wbi.business.commands.reports.transferobjects.NodeDetailReportTO;
import com.valrino.wbi.business.delegates.WmbiReportDelegate;

import java.util.Map;

public class WmbiNodeCpuReportDataSource extends AbstractDataSource implements ReportDataSource<NodeDetailReportTO> {

    @Override
    public String processRequest(long companyId, NodeDetailReportTO to) throws QflexApplicationException {
        // A new delegate is made per call; the returned object replaces the parameter and is what
        // gets charted.
        to = new WmbiReportDelegate(QflexUser.QFLEX_ANON_USER).
                processNodeDetailReport(to);
        return makeReportDataStructures(to);
    }

    @Override
    public String processRequest(long companyId, String queryString) throws QflexApplicationException {
        NodeDetailReportTO to = parseQueryString(queryString);
        to = new WmbiReportDelegate(QflexUser.QFLEX_ANON_USER).
                processNodeDetailReport(to);
        return makeReportDataStructures(to);
    }

    /**
     * The chart is attached before the transform, so the template input already holds it.
     */
    protected String makeReportDataStructures(NodeDetailReportTO to) {
        to.setChartNodeData(createNodeDataChart(to));

        return FreemarkerUtil.transform(to, templateFileName);
    }

    protected String createNodeDataChart(NodeDetailReportTO to) {
        // Values come from getCpuTm on each node stat, bounded by the report's start and end time;
        // the title is empty and the axes use message keys.
        return createXYBarChart(new NodeActivityProducer(to.getNodeStats(), WmbiNodeStat::getCpuTm,
                        to.getStartTime(), to.getEndTime()).produceDataset(),
                new ChartRenderingContext().setTitle(""), getMessage("reports.nodeCpuTimeDetailReport.x"),
                getMessage("reports.nodeCpuTimeDetailReport.y"));
    }

    /**
     * In a date-time report start_tm and end_tm are used as given; otherwise the window ends at
     * the current clock time, so for example 3 hours gives a start 10,800,000 ms earlier.
     */
    protected NodeDetailReportTO parseQueryString(String query) {
        Map<String, String> params = parseQuery(query);
        NodeDetailReportTO to = new NodeDetailReportTO();
        boolean dateTimeReport = parseBoolean(params.get("report_by_datetime"));
        to.setDateTimeReport(dateTimeReport);
        Long startTm = parseLong(params.get("start_tm"));
        Long endTm = parseLong(params.get("end_tm"));
        if(dateTimeReport) {
            to.setStartTime(startTm);
            to.setEndTime(endTm);
        } else {
            long endTime = System.currentTimeMillis();
            int intervalMinutes = parseInt(params.get("interval_minutes"));
            int intervalHours = parseInt(params.get("interval_hours"));
            int intervalDays = parseInt(params.get("interval_days"));
            to.setEndTime(endTime);
            to.setStartTime(endTime - (intervalHours * 3600000L + intervalMinutes * 60000L + intervalDays * 86400000L));
        }
        // The node id is set in both modes.
        to.setWmbi_node_id(parseLong(params.get("wmbi_node_id")));
        return to;
    }
}
