/*
 * Builds a bar dataset of queue high depths, with queue manager names as rows and queue names as
 * columns. The constructor drops queues whose high depth is not above zero and sorts the rest by
 * high depth, lowest first. getDataset then optionally removes system queues, and produceDataset
 * always asks for that filtering.
 */
package com.valrino.qflex.business.chart.producers;

import com.valrino.qflex.business.chart.AdvancedDefaultCategoryDataset;
import com.valrino.qflex.chart.service.DatasetProduceException;
import com.valrino.qflex.statistics.data.QueueStatistics;

import java.util.Comparator;
import java.util.List;

import org.jfree.data.category.CategoryDataset;

public class CurrentQueueDepthProducer extends AbstractDatasetProducer<CategoryDataset> {
    private final List<QueueStatistics> rawStatistics;

    public CurrentQueueDepthProducer(List<QueueStatistics> stat) {
        if(stat != null) {
            rawStatistics = stat.stream()
                    .filter(qs -> qs.getHighDepth() > 0)
                    .sorted(Comparator.comparingDouble(QueueStatistics::getHighDepth))
                    .toList();
        } else {
            rawStatistics = List.of();
        }
    }

    public AdvancedDefaultCategoryDataset getDataset(final boolean filterSystemQueues) {
        AdvancedDefaultCategoryDataset dataset = new AdvancedDefaultCategoryDataset();

        // With filtering on, names starting with SYSTEM. are dropped except
        // SYSTEM.DEAD.LETTER.QUEUE. So SYSTEM.FOO is removed while APP.IN stays; with filtering
        // off, every stored queue is kept.
        rawStatistics.stream()
                // filter out SYSTEM queues unless instructed otherwise
                .filter(qs -> !filterSystemQueues ||
                        qs.getQueueName().equals("SYSTEM.DEAD.LETTER.QUEUE") ||
                        (!qs.getQueueName().startsWith("SYSTEM.")))
                .forEach(qs -> dataset.addValue(qs.getHighDepth(), qs.getQmanagerName(), qs.getQueueName()));
        return dataset;
    }

    @Override
    public CategoryDataset produceDataset() throws DatasetProduceException {
        return getDataset(true);
    }
}
