/*
 * Base for bar-chart producers that turn per-application summary beans into a category dataset
 * with one bar per destination name. The constructor sorts the list with the subclass comparator
 * and keeps at most 16 entries. getDataset then adds the getCategoryValue of each kept bean, and
 * produceDataset delegates to it.
 */
package com.valrino.qflex.business.chart.producers;

import com.valrino.qflex.business.chart.AdvancedDefaultCategoryDataset;
import com.valrino.qflex.chart.service.DatasetProduceException;
import com.valrino.qflex.statistics.data.ApplicationStatsSummaryBean;

import java.util.Comparator;
import java.util.List;

import org.jfree.data.category.CategoryDataset;

/**
 * Abstract class for producing dataset for application bar activity.
 */
public abstract class AbstractApplicationActivityBarProducer
        extends AbstractDatasetProducer<CategoryDataset> {
    private final List<ApplicationStatsSummaryBean> summary;

    AbstractApplicationActivityBarProducer(List<ApplicationStatsSummaryBean> summary) {
        if (summary != null) {
            // This sorts the caller's list in place. getComparator runs before subclass fields are
            // set, which works because the subclasses return static comparators.
            summary.sort(getComparator());
            // subList is a view over the caller's sorted list, so 20 beans keep the top 16 and 5
            // beans keep all 5.
            this.summary = summary.subList(0, Math.min(summary.size(), 16));
        } else {
            this.summary = List.of();
        }
    }

    public AdvancedDefaultCategoryDataset getDataset() throws DatasetProduceException {
        AdvancedDefaultCategoryDataset dataset = new AdvancedDefaultCategoryDataset();

        for(ApplicationStatsSummaryBean bean: summary) {
            dataset.addValue(getCategoryValue(bean),
                    bean.getDestination_nm(),
                    bean.getDestination_nm());
        }

        return dataset;
    }

    @Override
    public CategoryDataset produceDataset() throws DatasetProduceException {
        return getDataset();
    }

    public abstract double getCategoryValue(ApplicationStatsSummaryBean bean);

    public abstract Comparator<ApplicationStatsSummaryBean> getComparator();

}
