/*
 * Plots CPU time per flow sample as an XY bar chart, reusing the inherited request handling and
 * parsing and replacing only the chart step.
 */
package com.valrino.qflex.reports.datasource;

import com.valrino.qflex.chart.service.ChartRenderingContext;
import com.valrino.qflex.statistics.data.WmbiThreadStat;
import com.valrino.wbi.business.charts.producers.FlowActivityProducer;
import com.valrino.wbi.business.commands.reports.transferobjects.FlowDetailReportTO;

public class WmbiFlowCpuReportDataSource extends WmbiFlowDataReportDataSource {

    @Override
    protected String createFlowDataChart(FlowDetailReportTO to) {
        // Each sample's value comes from getCpuTm, bounded by the report's start and end time.
        return createXYBarChart(new FlowActivityProducer(to.getFlowStats(), WmbiThreadStat::getCpuTm,
                        to.getStartTime(), to.getEndTime()).produceDataset(),
                new ChartRenderingContext().setTitle(""), getMessage("reports.flowCpuTimeDetailReport.x"),
                getMessage("reports.flowCpuTimeDetailReport.y"));
    }

}
