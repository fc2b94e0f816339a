/*
 * Builds a category dataset of total message counts, one value per bean in the manager summary,
 * keyed by application name.
 */
package com.valrino.qflex.business.chart.producers;

import com.valrino.qflex.chart.service.DatasetProduceException;
import com.valrino.qflex.statistics.data.ApplicationsStatsSummaryBean;
import com.valrino.qflex.statistics.data.ApplicationsStatsSummaryManagerBean;

import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 * Concrete implementation of DatasetBuilder for Application Manager Activity charts (bars).
 */
public class ApplicationComparisonActivityProducer extends AbstractDatasetProducer<CategoryDataset> {
    private final ApplicationsStatsSummaryManagerBean queueStats;

    public ApplicationComparisonActivityProducer(ApplicationsStatsSummaryManagerBean queueStats) {
        this.queueStats = queueStats;
    }
    @Override
    public CategoryDataset produceDataset() throws DatasetProduceException {
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        // A null summary bean yields an empty dataset.
        if (queueStats != null) {
            // Columns are numbered 1, 2, 3 in bean order, so each bean gets its own column. For
            // example, a third bean with input 5, output 3 and errors 2 is stored as 10 under its
            // application name and column 3.
            int row = 1;
            for (ApplicationsStatsSummaryBean bean : queueStats.getBeans()) {
                dataset.addValue(bean.getInput() + bean.getOutput() + bean.getErrors(), bean.getApplication_nm(), Integer.valueOf(row));
                row++;
            }
        }
        return dataset;
    }

}
