/*
 * Turns per-flow CPU summaries into a category dataset for a bar chart, with one value for each
 * summary bean.
 */
package com.valrino.wbi.business.charts.producers;

import com.valrino.qflex.business.chart.producers.AbstractDatasetProducer;
import com.valrino.qflex.chart.service.DatasetProduceException;
import com.valrino.qflex.statistics.data.FlowStatsSummaryByBrokerBean;

import java.util.List;

import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

public class FlowCpuTimeComparisonBarProducer extends AbstractDatasetProducer<CategoryDataset>
{
	private final List<FlowStatsSummaryByBrokerBean> flowStatsSummaryByBroker;
	
	public FlowCpuTimeComparisonBarProducer(List<FlowStatsSummaryByBrokerBean> flowStatsSummaryByBroker)
	{
		this.flowStatsSummaryByBroker = flowStatsSummaryByBroker;
	}

	@Override
	public CategoryDataset produceDataset() throws DatasetProduceException
	{
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		// A null list gives an empty dataset.
		if (flowStatsSummaryByBroker != null) {
			// Column keys are 1-based positions. The third bean is stored under row key equal to
			// its flow name and column key 3, so beans with the same flow name still land in
			// separate cells.
			int row = 1;
			for (FlowStatsSummaryByBrokerBean bean : flowStatsSummaryByBroker) {
				dataset.addValue(bean.getTotal_cpu_time(), bean.getFlow_nm(), Integer.valueOf(row));
				row++;
			}
		}
		return dataset;
	}
}
