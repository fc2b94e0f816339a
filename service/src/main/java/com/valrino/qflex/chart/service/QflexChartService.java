/*
 * Chart rendering operations, each taking a JFreeChart dataset plus a ChartRenderingContext for
 * titles, size, legend and colours, and returning a String.
 */
package com.valrino.qflex.chart.service;

import org.jfree.data.category.CategoryDataset;
import org.jfree.data.general.PieDataset;
import org.jfree.data.xy.IntervalXYDataset;
import org.jfree.data.xy.XYDataset;

public interface QflexChartService {

    String generatePieChart(PieDataset<String> dataset, ChartRenderingContext context);

    /**
     * Paired with generateVerticalBarChart, which takes the same arguments; the implementation
     * draws this one with horizontal bars.
     */
    String generateBarChart(CategoryDataset dataset, ChartRenderingContext context, String categoryAxisLabel, String valueAxisLabel);

    String generateVerticalBarChart(CategoryDataset dataset, ChartRenderingContext context, String categoryAxisLabel, String valueAxisLabel);

    String generateStackedBarChart(CategoryDataset dataset, ChartRenderingContext context, String domainAxisLabel, String rangeAxisLabel);

    String generateTimeSeriesChart(XYDataset dataset, ChartRenderingContext context, String timeAxisLabel, String valueAxisLabel);

    String generateXYBarChart(IntervalXYDataset dataset, ChartRenderingContext context, String xAxisLabel, String yAxisLabel);

    /**
     * Takes no axis labels; every other setting comes from the context.
     */
    String generateQueueDepthChart(CategoryDataset dataset, ChartRenderingContext context);
}
