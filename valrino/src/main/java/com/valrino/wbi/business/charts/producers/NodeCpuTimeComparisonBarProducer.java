/*
 * Turns per-node CPU summaries into a bar-chart category dataset. Each bean adds one value, under
 * its node name as row key.
 */
package com.valrino.wbi.business.charts.producers;

import com.valrino.qflex.business.chart.producers.AbstractDatasetProducer;
import com.valrino.qflex.chart.service.DatasetProduceException;
import com.valrino.qflex.statistics.data.NodeStatsSummaryByFlowBean;

import java.util.List;

import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

public class NodeCpuTimeComparisonBarProducer extends AbstractDatasetProducer<CategoryDataset>
{
	private List<NodeStatsSummaryByFlowBean> nodeStatsSummaryByFlow;
	
	public NodeCpuTimeComparisonBarProducer(List<NodeStatsSummaryByFlowBean> nodeStatsSummaryByFlow)
	{
		this.nodeStatsSummaryByFlow = nodeStatsSummaryByFlow;
	}

	@Override
	public CategoryDataset produceDataset() throws DatasetProduceException
	{
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		// When the list is null, an empty dataset is returned.
		if (nodeStatsSummaryByFlow != null) {
			// Positions start at 1. For example, the second bean is stored in column 2, so a node
			// name that repeats never overwrites an earlier value.
			int row = 1;
			for (NodeStatsSummaryByFlowBean bean : nodeStatsSummaryByFlow) {
				dataset.addValue(bean.getTotal_cpu_time(), bean.getNode_nm(), Integer.valueOf(row));
				row++;
			}
		}
		return dataset;
	}
}
