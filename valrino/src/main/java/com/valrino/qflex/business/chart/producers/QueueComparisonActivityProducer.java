/*
 * Builds a category dataset comparing queues, one value per summary bean, keyed by queue name as
 * row and the bean's 1-based position as column. A null holder or a null bean list yields an empty
 * dataset.
 */
package com.valrino.qflex.business.chart.producers;

import com.valrino.qflex.chart.service.DatasetProduceException;
import com.valrino.qflex.statistics.data.QmanagerStatsSummaryBean;
import com.valrino.qflex.statistics.data.QmanagerStatsSummaryManagerBean;

import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

public class QueueComparisonActivityProducer extends AbstractDatasetProducer<CategoryDataset> {

	private final QmanagerStatsSummaryManagerBean queueStats;

	public QueueComparisonActivityProducer(QmanagerStatsSummaryManagerBean queueStats) {
		super();
		this.queueStats = queueStats;
	}


	@Override
	public CategoryDataset produceDataset() throws DatasetProduceException {
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();

		if (queueStats != null && queueStats.getBeans() != null) {
			int row = 1;
			for (QmanagerStatsSummaryBean bean : queueStats.getBeans()) {
				// The value is messages in plus messages out, e.g. 5 in and 7 out charts 12, under
				// Integer column keys 1, 2, 3 in list order.
				dataset.addValue(bean.getMsgIn() + bean.getMsgOut(), bean.getQueueNm(), Integer.valueOf(row));
				row++;
			}

		}
		return dataset;
	}

}
