/*
 * Turns the summary beans of a queue manager stats holder into a JFreeChart category dataset, one
 * total per bean; a null holder gives an empty dataset.
 */
package com.valrino.qflex.business.chart.producers;

import com.valrino.qflex.chart.service.DatasetProduceException;
import com.valrino.qflex.statistics.data.QmanagersStatsSummaryBean;
import com.valrino.qflex.statistics.data.QmanagersStatsSummaryManagerBean;

import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

public class QmanagerComparisonActivityProducer extends AbstractDatasetProducer<CategoryDataset> {

	private QmanagersStatsSummaryManagerBean queueStats;

	public QmanagerComparisonActivityProducer(QmanagersStatsSummaryManagerBean queueStats) {
		super();
		this.queueStats = queueStats;
	}

	@Override
	public CategoryDataset produceDataset() throws DatasetProduceException {
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();

		if (queueStats != null) {
			int row = 1;
			for (QmanagersStatsSummaryBean bean : queueStats.getBeans()) {
				// Row key is the alias and column key is the bean's 1-based position as a string,
				// so beans fill columns "1", "2" and so on in list order.
				dataset.addValue(bean.getTotal(), bean.getQmanagerAlias(), String.valueOf(row));
				row++;
			}
		}
		return dataset;
	}

}
