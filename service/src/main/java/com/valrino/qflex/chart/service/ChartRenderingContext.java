/*
 * Holds the settings one chart is drawn with: titles, size, legend flag, colours and session id.
 * The setters return this, so calls can be chained, e.g. new
 * ChartRenderingContext().setTitle(t).setWidth(400). Nothing is checked on set, and unset fields
 * keep Java defaults (null, 0, false).
 */
package com.valrino.qflex.chart.service;

import java.util.List;

public class ChartRenderingContext {

    /**
     * The chart service appends this to a type prefix to form the storage key, e.g. "pie-" plus
     * the uuid.
     */
    private String sessionUuid;
    private String title;
    private String subTitle;
    private int width;
    /**
     * The service turns 0 into 100 px for bar, XY bar and time-series charts. Pie charts take it
     * as is, and queue-depth charts ignore it.
     */
    private int height;
    private boolean legend;
    private List<String> colors;
    /**
     * Read as a hex RGB string such as "F0F0F0". When null the plot background falls back to
     * white.
     */
    private String backgroundColor;
    /**
     * The key the service looks up in its colour schema map. A null name or unknown key leaves the
     * library's default series colours.
     */
    private String colorSchemaName;

    public String getSessionUuid() {
        return sessionUuid;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isLegend() {
        return legend;
    }

    public List<String> getColors() {
        return colors;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getColorSchemaName() {
        return colorSchemaName;
    }

    public ChartRenderingContext setSessionUuid(String sessionUuid) {
        this.sessionUuid = sessionUuid;
        return this;
    }

    public ChartRenderingContext setTitle(String title) {
        this.title = title;
        return this;
    }

    public ChartRenderingContext setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        return this;
    }

    public ChartRenderingContext setWidth(int width) {
        this.width = width;
        return this;
    }

    public ChartRenderingContext setHeight(int height) {
        this.height = height;
        return this;
    }

    public ChartRenderingContext setLegend(boolean legend) {
        this.legend = legend;
        return this;
    }

    public ChartRenderingContext setColors(List<String> colors) {
        this.colors = colors;
        return this;
    }

    public ChartRenderingContext setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public ChartRenderingContext setColorSchemaName(String colorSchemaName) {
        this.colorSchemaName = colorSchemaName;
        return this;
    }

}
