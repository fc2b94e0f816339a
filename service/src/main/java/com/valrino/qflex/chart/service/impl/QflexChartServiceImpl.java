/*
 * Builds JFreeChart charts from datasets, styles them, and hands each one to Storage.storeChart,
 * returning the String it gives back. Each generate method follows the same path: create the chart
 * through ChartFactory, add the optional subtitle, set the background, colour series from a named
 * colour schema, force whole-number ticks, then store under a key of chart-type prefix plus
 * session uuid. Before building, every generate method except generateQueueDepthChart installs the
 * instance's theme into ChartFactory's static theme. Two static prototype renderers are cloned per
 * chart, so per-chart series paints never touch the shared prototypes. Storage and the colour
 * schema map are injected through setters and must be set before any chart is generated.
 */
package com.valrino.qflex.chart.service.impl;

import com.valrino.qflex.chart.model.ColorSchema;
import com.valrino.qflex.chart.service.ChartRenderingContext;
import com.valrino.qflex.chart.service.QflexChartService;
import com.valrino.qflex.chart.service.storage.Storage;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.text.NumberFormat;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartTheme;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.StandardChartTheme;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.CategoryItemRendererState;
import org.jfree.chart.renderer.category.StandardBarPainter;
import org.jfree.chart.renderer.xy.StandardXYBarPainter;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.Range;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.general.PieDataset;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.IntervalXYDataset;
import org.jfree.data.xy.XYDataset;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.ObjectFactory;

/**
 * As a Spring ObjectFactory it hands out this same instance.
 */
public class QflexChartServiceImpl implements QflexChartService, ObjectFactory {

    /**
     * Every generate method calls storeChart on it, so it must be set first.
     */
    private Storage storage;

    /**
     * The one theme pushed into ChartFactory's static theme at the start of most generate methods.
     * Because that setting is global, it also applies to later ChartFactory calls elsewhere in the
     * JVM.
     */
    private final ChartTheme theme = StandardChartTheme.createJFreeTheme();

    /**
     * Must be set before charts are generated. mapColors evaluates the bound reference
     * colorSchemas::get on every call, and a null receiver there throws NullPointerException even
     * when no schema name is given.
     */
    private Map<String, ColorSchema> colorSchemas;

    private static XYBarRenderer xyBarRenderer = new XYBarRenderer();

    static {
        // A null gradient transformer, no shadow and StandardXYBarPainter give flat bars. This
        // renderer is static; every XY bar and time-series chart gets its own copy of it.
        xyBarRenderer.setGradientPaintTransformer(null);
        xyBarRenderer.setShadowVisible(false);
        xyBarRenderer.setBarPainter(new StandardXYBarPainter());
    }

    // BarRenderer with its own bar position and width calculation
    private static BarRenderer barRenderer = new BarRenderer(){
        // Places every series of a category at the same spot, centred on the category middle,
        // because row is ignored. Bars of different series therefore overlap instead of standing
        // side by side. Example: category middle 150, bar width 40, so the bar starts at 130.
        @Override
        protected double calculateBarW0(CategoryPlot plot,
                PlotOrientation orientation,
                Rectangle2D dataArea,
                CategoryAxis domainAxis,
                CategoryItemRendererState state,
                int row,
                int column) {
            return domainAxis.getCategoryMiddle(column, getColumnCount(),
                    dataArea, plot.getDomainAxisEdge())
                    - (state.getBarWidth() / 2);
        }

        // Splits the usable axis length by the number of categories only, not by series, then caps
        // it at the renderer's maximum bar width. Example: vertical plot 600 px wide, lower and
        // upper margins 0.05 each, category margin 0.2, 3 columns gives used = 600 * 0.7 = 420 and
        // 420 / 3 = 140. With a maximum bar width of 0.1 the cap is 60, so bars are 60 px.
        @Override
        protected void calculateBarWidth(CategoryPlot plot,
                Rectangle2D dataArea,
                int rendererIndex,
                CategoryItemRendererState state) {

            // calculate the bar width
            CategoryAxis domainAxis = getDomainAxis(plot, rendererIndex);
            CategoryDataset dataset = plot.getDataset(rendererIndex);
            if (dataset != null) {
                int columns = dataset.getColumnCount();
                // A negative visible-series count means it is unknown, so the dataset's row count
                // is used. The value only feeds the rows * columns > 0 test below.
                int rows = state.getVisibleSeriesCount() >= 0
                        ? state.getVisibleSeriesCount() : dataset.getRowCount();
                // Stays 0.0 for any orientation other than the two tested, which makes the bar
                // width 0.
                double space = 0.0;
                PlotOrientation orientation = plot.getOrientation();
                if (orientation == PlotOrientation.HORIZONTAL) {
                    space = dataArea.getHeight();
                }
                else if (orientation == PlotOrientation.VERTICAL) {
                    space = dataArea.getWidth();
                }
                double maxWidth = space * getMaximumBarWidth();
                double categoryMargin = 0.0;
                // Item margin is kept at 0 because series share one slot rather than dividing it.
                double currentItemMargin = 0.0;
                // With a single category no gap between categories is reserved, so its bar may
                // span everything between the lower and upper margins, still capped by maxWidth.
                if (columns > 1) {
                    categoryMargin = domainAxis.getCategoryMargin();
                }
                double used = space * (1 - domainAxis.getLowerMargin()
                        - domainAxis.getUpperMargin() - categoryMargin
                        - currentItemMargin);
                if ((rows * columns) > 0) {
                    state.setBarWidth(Math.min(used / (columns), maxWidth));
                }
                else {
                    // With no series or no categories the whole used length, capped, becomes the
                    // width.
                    state.setBarWidth(Math.min(used, maxWidth));
                }
            }
        }
    };
    static {
        // barRenderer is static; every queue-depth chart gets its own copy, so series paints set by
        // mapColors stay with that chart.
        barRenderer.setGradientPaintTransformer(null);
        barRenderer.setShadowVisible(false);
        barRenderer.setBarPainter(new StandardBarPainter());
    }

    /**
     * The third argument true makes the domain axis a date axis. Series are drawn as flat bars by
     * a clone of the static XY renderer.
     */
    @Override
    public String generateXYBarChart(IntervalXYDataset dataset, ChartRenderingContext context, String xAxisLabel, String yAxisLabel) {
        ChartFactory.setChartTheme(theme);
        JFreeChart chart = ChartFactory.createXYBarChart(
                context.getTitle(),
                xAxisLabel,
                true,
                yAxisLabel,
                dataset,
                PlotOrientation.VERTICAL,
                context.isLegend(),
                false,
                false);
        setSubTitle(chart, context);

        XYPlot plot = (XYPlot) chart.getPlot();
        setBackgroundPaint(plot, context);

        ValueAxis domainAxis = plot.getDomainAxis();
        // For a TimeSeriesCollection the domain is fixed to the data bounds including each
        // period's interval, so edge bars are fully shown. The two true arguments turn auto-range
        // off and notify listeners.
        if (dataset instanceof TimeSeriesCollection ds) {
            Range range = ds.getDomainBounds(true);
            domainAxis.setRange(range, true, true);
        }
        if (domainAxis.getStandardTickUnits().getClass().equals(NumberTickUnit.class)) {
            domainAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits()); // prevent repeating values in domain axis, e.g. 1, 1, 1, 2, 2, 2, ...
        }
        // The clone must be installed before mapColors, which paints series on whichever renderer
        // the plot holds at that moment.
        plot.setRenderer(copyOf(xyBarRenderer));
        mapColors(dataset, plot, context);

        // Integer tick units plus the integer formatter give labels such as 1, 2, 3 with no
        // fractions.
        NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
        rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        rangeAxis.setNumberFormatOverride(createIntegerNumberFormatter());

        // A context height of 0 becomes 100 px, and width is passed unchanged. All XY bar charts
        // for one session share the key "xybar-<uuid>".
        return storage.storeChart(String.format("xybar-%s", context.getSessionUuid()), chart, context.getWidth(), context.getHeight() == 0 ? 100 : context.getHeight());
    }

    /**
     * Sections with value zero are left out, and an empty dataset shows the no-data message.
     * Section colours and a 3% explode are applied only when a colour schema resolves. Height is
     * passed as given, even 0.
     */
    @Override
    public String generatePieChart(PieDataset<String> dataset, ChartRenderingContext context) {
        ChartFactory.setChartTheme(theme);
        JFreeChart chart = ChartFactory.createPieChart(context.getTitle(), dataset, context.isLegend(), false, false);
        setSubTitle(chart, context);

        PiePlot<String> plot = (PiePlot<String>) chart.getPlot();

        plot.setSectionOutlinesVisible(false);
        plot.setNoDataMessage("No data available");
        plot.setIgnoreZeroValues(true);
        plot.setOutlineVisible(false);

        setBackgroundPaint(plot, context);

        mapColors(context).ifPresent(colors -> {
            String[] c = colors.toArray(new String[(colors.size())]);
            int index = 0;
            // Colours cycle in key order, e.g. 5 keys and 3 colours take indices 0, 1, 2, 0, 1. An
            // empty colour list throws ArrayIndexOutOfBoundsException on the first key.
            for (String key : dataset.getKeys()) {
                // Parsed as hex RGB, e.g. "FF8800" becomes 0xFF8800. A string that is not hex
                // throws NumberFormatException.
                plot.setSectionPaint(key, new Color(Integer.parseInt(c[index], 16)));
                plot.setExplodePercent(key, 0.03);
                index++;
                index %= c.length;
            }
        });

        return storage.storeChart(String.format("pie-%s", context.getSessionUuid()), chart, context.getWidth(), context.getHeight());
    }

    private Optional<String> mapBackground(ChartRenderingContext context) {
        return Optional.ofNullable(context.getBackgroundColor());
    }

    /**
     * Empty when the schema name is null, when no schema is stored under it, or when that schema's
     * colour list is null.
     */
    private Optional<List<String>> mapColors(ChartRenderingContext context) {
        return Optional.ofNullable(context.getColorSchemaName()).map(colorSchemas::get).map(ColorSchema::getColors);
    }

    private void setBackgroundPaint(Plot plot, ChartRenderingContext context) {
        // The hex string is parsed to an int and turned into an opaque Color, which ignores bits
        // above the low 24. With no background colour the plot is white.
        plot.setBackgroundPaint(mapBackground(context).map(i -> Integer.parseInt(i, 16)).map(Color::new).orElse(Color.WHITE));
    }

    private void setSubTitle(JFreeChart chart, ChartRenderingContext context) {
        // A subtitle is added only when the context has one.
        Optional.ofNullable(context.getSubTitle()).map(TextTitle::new).ifPresent(chart::addSubtitle);
    }

    @Override
    public String generateBarChart(CategoryDataset dataset, ChartRenderingContext context, String categoryAxisLabel, String valueAxisLabel) {
        return generateBarChart(dataset, context, categoryAxisLabel, valueAxisLabel, PlotOrientation.HORIZONTAL);
    }

    @Override
    public String generateVerticalBarChart(CategoryDataset dataset, ChartRenderingContext context, String categoryAxisLabel, String valueAxisLabel) {
        return generateBarChart(dataset, context, categoryAxisLabel, valueAxisLabel, PlotOrientation.VERTICAL);
    }

    /**
     * Shared by the horizontal and vertical public variants. It keeps the renderer ChartFactory
     * creates rather than barRenderer, so series are not forced into one overlapping slot.
     * BOTTOM_OR_LEFT puts the value axis at the bottom for horizontal bars and on the left for
     * vertical ones.
     */
    private String generateBarChart(CategoryDataset dataset, ChartRenderingContext context, String categoryAxisLabel, String valueAxisLabel, PlotOrientation orientation) {
        ChartFactory.setChartTheme(theme);
        JFreeChart chart = ChartFactory.createBarChart(context.getTitle(), categoryAxisLabel, valueAxisLabel, dataset,
                orientation, context.isLegend(), false, false);
        setSubTitle(chart, context);

        CategoryPlot plot = chart.getCategoryPlot();
        plot.setNoDataMessage("No data available");
        plot.setOutlineVisible(false);
        plot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);

        setBackgroundPaint(plot, context);

        mapColors(dataset, plot, context);

        NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
        rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        // Stored under "bar-<uuid>", the same prefix generateStackedBarChart uses, so both kinds
        // of bar chart share one key per session.
        return storage.storeChart(String.format("bar-%s", context.getSessionUuid()), chart, context.getWidth(), context.getHeight() == 0 ? 100 : context.getHeight());
    }

    /**
     * Draws horizontal stacks with the value axis at the bottom, the default renderer and no
     * custom no-data message.
     */
    @Override
    public String generateStackedBarChart(CategoryDataset dataset, ChartRenderingContext context, String domainAxisLabel, String rangeAxisLabel) {
        ChartFactory.setChartTheme(theme);
        JFreeChart chart = ChartFactory.createStackedBarChart(context.getTitle(), domainAxisLabel, rangeAxisLabel, dataset,
                PlotOrientation.HORIZONTAL, context.isLegend(), false, false);
        setSubTitle(chart, context);

        CategoryPlot plot = chart.getCategoryPlot();
        plot.setOutlineVisible(false);
        plot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_RIGHT);

        setBackgroundPaint(plot, context);

        mapColors(dataset, plot, context);

        NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
        rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        return storage.storeChart(String.format("bar-%s", context.getSessionUuid()), chart, context.getWidth(), context.getHeight() == 0 ? 100 : context.getHeight());
    }

    /**
     * Gives series i the colour at i modulo the list size, in row-key order; the key itself only
     * drives the count. Example: 4 series and 2 colours give c0, c1, c0, c1.
     */
    private void mapColors(CategoryDataset categoryDataset, CategoryPlot plot, ChartRenderingContext context) {
        mapColors(context).ifPresent(colors -> {
            String[] c = colors.toArray(new String[(colors.size())]);
            int index = 0;
            int series = 0;
            for (Object key : categoryDataset.getRowKeys()) {
                plot.getRenderer().setSeriesPaint(series++, new Color(Integer.parseInt(c[index], 16)));
                index++;
                index %= c.length;
            }
        });
    }

    /**
     * Same cycling as the category version, by XY series index.
     */
    private void mapColors(XYDataset dataset, XYPlot plot, ChartRenderingContext context) {
        mapColors(context).ifPresent(colors -> {
            String[] c = colors.toArray(new String[(colors.size())]);
            int index = 0;
            for (int i = 0; i < dataset.getSeriesCount(); i++) {
                plot.getRenderer().setSeriesPaint(i, new Color(Integer.parseInt(c[index], 16)));
                index++;
                index %= c.length;
            }
        });
    }

    /**
     * Built as a time-series chart, but its renderer is replaced by the flat XY bar clone, so
     * series are drawn as bars.
     */
    @Override
    public String generateTimeSeriesChart(XYDataset dataset, ChartRenderingContext context, String timeAxisLabel, String valueAxisLabel) {
        ChartFactory.setChartTheme(theme);
        JFreeChart chart = ChartFactory.createTimeSeriesChart(context.getTitle(), timeAxisLabel, valueAxisLabel, dataset, context.isLegend(), false, false);
        setSubTitle(chart, context);

        XYPlot plot = (XYPlot) chart.getPlot();
        plot.setOutlineVisible(false);

        setBackgroundPaint(plot, context);

        ValueAxis domainAxis = plot.getDomainAxis();
        if (dataset instanceof TimeSeriesCollection ds) {
            Range range = ds.getDomainBounds(true);
            domainAxis.setRange(range, true, true);
        }
        if (domainAxis.getStandardTickUnits().getClass().equals(NumberTickUnit.class)) {
            domainAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits()); // prevent repeating values in domain axis, e.g. 1, 1, 1, 2, 2, 2, ...
        }
        NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
        rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        rangeAxis.setNumberFormatOverride(createIntegerNumberFormatter());
        // Set after the axes but before mapColors, so the colours land on this chart's clone.
        plot.setRenderer(copyOf(xyBarRenderer));
        mapColors(dataset, plot, context);

        return storage.storeChart(String.format("timeseries-%s", context.getSessionUuid()), chart, context.getWidth(), context.getHeight() == 0 ? 100 : context.getHeight());
    }

    /**
     * Does not set the theme, so it uses whatever theme ChartFactory holds at that moment. It also
     * has no subtitle and no axis labels, and the fifth factory flag turns tooltips on.
     */
    @Override
    public String generateQueueDepthChart(CategoryDataset dataset, ChartRenderingContext context) {

        JFreeChart chart = ChartFactory.createBarChart(context.getTitle(),
                null,
                null,
                dataset,
                PlotOrientation.HORIZONTAL, context.isLegend(), true, false);

        CategoryPlot plot = chart.getCategoryPlot();
        plot.setNoDataMessage("No data available");
        plot.setOutlineVisible(false);
        // Must come before mapColors so the series paints land on this chart's copy of barRenderer.
        plot.setRenderer(copyOf(barRenderer));

        NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
        rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        setBackgroundPaint(plot, context);

        mapColors(dataset, plot, context);
        // The value axis sits at the bottom, since the bars are horizontal.
        plot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_RIGHT);
        // height grows with the number of categories
        return storage.storeChart(String.format("queuedepth-%s", context.getSessionUuid()), chart, context.getWidth(), 96 + dataset.getColumnCount() * 18);
    }

    /**
     * Cloning keeps per-chart series paints off the shared static prototype. The checked clone
     * failure is rethrown unchecked.
     */
    private static BarRenderer copyOf(BarRenderer renderer) {
        try {
            return (BarRenderer) renderer.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static XYBarRenderer copyOf(XYBarRenderer renderer) {
        try {
            return (XYBarRenderer) renderer.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Values are rounded to whole numbers with the default locale's grouping. The
     * parse-integer-only flag affects parsing, not display.
     */
    private NumberFormat createIntegerNumberFormatter() {
        NumberFormat formatter = NumberFormat.getIntegerInstance();
        formatter.setMinimumFractionDigits(0);
        formatter.setParseIntegerOnly(true);
        return formatter;
    }

    public Storage getStorage() {
        return storage;
    }

    public void setStorage(Storage storage) {
        this.storage = storage;
    }

    public void setColorSchemas(Map<String, ColorSchema> colorSchemas) {
        this.colorSchemas = colorSchemas;
    }

    /**
     * Spring ObjectFactory lookups receive this same service instance rather than a new one.
     */
    @Override
    public Object getObject() throws BeansException {
        return this;
    }
}
