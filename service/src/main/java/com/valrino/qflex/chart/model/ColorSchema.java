package com.valrino.qflex.chart.model;

import java.util.List;

/**
 * A named list of series colours, each a hexadecimal RGB string such as "4572A7". The chart
 * service keeps these in a map by schema name (set in its Spring definition) and applies the
 * colours in order to the series of a chart whose context names the schema.
 */
public class ColorSchema {

    private List<String> colors;

    public List<String> getColors() {
        return colors;
    }

    public void setColors(List<String> colors) {
        this.colors = colors;
    }
}
