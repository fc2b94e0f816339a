/*
 * Category dataset that returns -1 instead of null for a cell with no stored value.
 */
package com.valrino.qflex.business.chart;

import java.util.Optional;

import org.jfree.data.category.DefaultCategoryDataset;

public class AdvancedDefaultCategoryDataset extends DefaultCategoryDataset {
    @Override
    public Number getValue(Comparable rowKey, Comparable columnKey) {
        return Optional.ofNullable(super.getValue(rowKey, columnKey)).orElse(-1);
    }
}
