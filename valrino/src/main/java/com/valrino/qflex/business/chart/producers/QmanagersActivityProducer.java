/*
 * Builds a category dataset with one value per queue manager for the first ten summary beans, the
 * value being taken by the caller-supplied function so the same class can chart any long-valued
 * statistic of the bean.
 */
package com.valrino.qflex.business.chart.producers;

import com.valrino.qflex.statistics.data.QmanagersStatsSummaryBean;

import java.util.List;
import java.util.function.ToLongFunction;

import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

public class QmanagersActivityProducer extends AbstractDatasetProducer<CategoryDataset> {

	private final List<QmanagersStatsSummaryBean> summary;
  private final ToLongFunction<QmanagersStatsSummaryBean> valueFunction;

  public QmanagersActivityProducer(List<QmanagersStatsSummaryBean> summary, ToLongFunction<QmanagersStatsSummaryBean> valueFunction) {
    if (summary != null) {
      // Capped at ten entries as a view of the caller's list; null becomes an empty list, so
      // produceDataset needs no null check.
      this.summary = summary.subList(0, Math.min(summary.size(), 10));
    } else {
      this.summary = List.of();
    }
    this.valueFunction = valueFunction;
  }

	@Override
	public CategoryDataset produceDataset() {
    DefaultCategoryDataset dataset = new DefaultCategoryDataset();

    for (QmanagersStatsSummaryBean bean : summary) {
      dataset.addValue(valueFunction.applyAsLong(bean), bean.getQmanagerAlias(), bean.getQmanagerAlias());
    }

    return dataset;
	}

}
