/*
 * Builds a category dataset of queue manager throughput for a bar chart, limited to the first ten
 * summary beans in list order.
 */
package com.valrino.qflex.business.chart.producers;

import com.valrino.qflex.business.chart.AdvancedDefaultCategoryDataset;
import com.valrino.qflex.statistics.data.QmanagersThroughputSummaryBean;

import java.util.List;

import org.jfree.data.category.CategoryDataset;

public class QmanagersActivityBarProducer extends AbstractDatasetProducer<CategoryDataset> {

  private final List<QmanagersThroughputSummaryBean> summary;

  public QmanagersActivityBarProducer(List<QmanagersThroughputSummaryBean> summary) {
    if (summary != null) {
      // subList is a view of the caller's list capped at ten entries: a list of 3 keeps all 3, and
      // a list of 15 keeps indices 0 to 9.
      this.summary = summary.subList(0, Math.min(summary.size(), 10));
    } else {
      this.summary = List.of();
    }
  }

  public AdvancedDefaultCategoryDataset getDataset() {
    AdvancedDefaultCategoryDataset dataset = new AdvancedDefaultCategoryDataset();

    for (QmanagersThroughputSummaryBean bean : summary) {
      // The alias is both row and column key, so each manager gets its own bar in its own
      // category.
      dataset.addValue(bean.getThroughput(), bean.getQmanagerAlias(), bean.getQmanagerAlias());
    }

    return dataset;
  }

  @Override
  public CategoryDataset produceDataset() {
    return getDataset();
  }

}
