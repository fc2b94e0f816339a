/*
 * Builds a message-flow detail report as a rendered template string. A transfer object, given
 * directly or parsed from a query string, is filled by a broker report delegate created under the
 * anonymous user. It then gets one XY bar chart and is rendered by FreemarkerUtil. The chart and
 * parse steps are protected, so subclasses can swap the plotted value while keeping the request
 * flow.
 */
package com.valrino.qflex.reports.datasource;

import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.chart.service.ChartRenderingContext;
import com.valrino.qflex.freemarker.FreemarkerUtil;
import com.valrino.qflex.reports.ReportDataSource;
import com.valrino.wbi.business.charts.producers.FlowActivityProducer;
import com.valrino.wbi.business.commands.reports.transferobjects.FlowDetailReportTO;
import com.valrino.wbi.business.delegates.WmbiReportDelegate;

import java.util.Map;

public class WmbiFlowDataReportDataSource extends AbstractDataSource implements ReportDataSource<FlowDetailReportTO> {

    @Override
    public String processRequest(long companyId, FlowDetailReportTO to) throws QflexApplicationException {
        // A new delegate is built on each call, and its returned object replaces the parameter.
        to = new WmbiReportDelegate(QflexUser.QFLEX_ANON_USER).
                processFlowDetailReport(to);
        return makeReportDataStructures(to);
    }

    @Override
    public String processRequest(long companyId, String queryString) throws QflexApplicationException {
        FlowDetailReportTO to = parseQueryString(queryString);
        to = new WmbiReportDelegate(QflexUser.QFLEX_ANON_USER).
                processFlowDetailReport(to);
        return makeReportDataStructures(to);
    }

    /**
     * The chart is set before the transform, so the object handed to the template already carries
     * it; createFlowDataChart is the step subclasses override.
     */
    protected String makeReportDataStructures(FlowDetailReportTO to) {
        to.setChartFlowData(createFlowDataChart(to));

        return FreemarkerUtil.transform(to, templateFileName);
    }

    protected String createFlowDataChart(FlowDetailReportTO to) {
        // incoming message volume in kilobytes
        return createXYBarChart(new FlowActivityProducer(to.getFlowStats(), flow -> flow.getInMsgsSize().longValue() / 1024.,
                        to.getStartTime(), to.getEndTime()).produceDataset(),
                new ChartRenderingContext().setTitle(""), getMessage("reports.flowDataVolumeDetailReport.x"),
                getMessage("reports.flowDataVolumeDetailReport.y"));
    }

    /**
     * A date-time report uses start_tm and end_tm as given; otherwise the window ends now and
     * reaches back by the summed interval, with the terms added in a different order but giving
     * the same result. wmbi_flow_id is set in both modes.
     */
    protected FlowDetailReportTO parseQueryString(String query) {
        Map<String, String> params = parseQuery(query);
        FlowDetailReportTO to = new FlowDetailReportTO();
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
        to.setWmbi_flow_id(parseLong(params.get("wmbi_flow_id")));
        return to;
    }

}
