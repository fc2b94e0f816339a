/*
 * Builds a pie dataset of queue manager throughput whose slice keys label each alias with its
 * share and raw value. The total covers the whole input list but only the first ten beans become
 * slices, so beyond ten managers the shares shown sum below 100%.
 */
package com.valrino.qflex.business.chart.producers;

import com.valrino.qflex.chart.service.DatasetProduceException;
import com.valrino.qflex.statistics.data.QmanagersThroughputSummaryBean;

import java.text.NumberFormat;
import java.util.List;

import org.jfree.data.DefaultKeyedValues;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;

public class QmanagersActivityPieProducer extends AbstractDatasetProducer<PieDataset<String>> {

  private List<QmanagersThroughputSummaryBean> summary;

  private long total = 0;

  public QmanagersActivityPieProducer(List<QmanagersThroughputSummaryBean> summary) {
    if (summary != null) {
      this.total = summary.stream().map(QmanagersThroughputSummaryBean::getThroughput).mapToLong(Long::longValue).sum();
      this.summary = summary.subList(0, Math.min(summary.size(), 10));
    } else {
      this.summary = List.of();
    }
  }

  @Override
  public PieDataset<String> produceDataset() throws DatasetProduceException {

    DefaultKeyedValues<String> keyedVals = new DefaultKeyedValues<String>();
    NumberFormat percentFormat = NumberFormat.getPercentInstance();

    double percent;
    for (QmanagersThroughputSummaryBean bean : summary) {
      // the percent format expects a fraction, so 1.0 is shown as 100%
      percent = (total == 0) ? 1.0 : (double) bean.getThroughput() / total;
      // With throughputs 30 and 70 the keys read like "A 30% = 30" and "B 70% = 70"; a zero total
      // labels every slice 100%.
      keyedVals.addValue(bean.getQmanagerAlias() + " " + percentFormat.format(percent) + " = " + bean.getThroughput(), bean.getThroughput());
    }

    return new DefaultPieDataset<String>(keyedVals);
  }

}
