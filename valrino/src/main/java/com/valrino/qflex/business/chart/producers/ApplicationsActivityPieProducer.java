/*
 * Builds a pie dataset of message throughput per application, where each bean's throughput is
 * input plus output plus errors. The constructor sums throughput over the whole list and keeps
 * only the first 10 beans in their given order. produceDataset turns each kept bean into a slice
 * whose label text is carried in its key.
 */
package com.valrino.qflex.business.chart.producers;

import com.valrino.qflex.statistics.data.ApplicationsStatsSummaryBean;

import java.text.NumberFormat;
import java.util.List;

import org.jfree.data.DefaultKeyedValues;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;

/**
 * Concrete implementation of DatasetBuilder for Applications Manager Activity pie.
 */
public class ApplicationsActivityPieProducer extends AbstractDatasetProducer<PieDataset<String>> {
    private List<ApplicationsStatsSummaryBean> summary;
    private double total;

    public ApplicationsActivityPieProducer(List<ApplicationsStatsSummaryBean> summary) {
        if (summary != null) {
            //  get total messages
            for (ApplicationsStatsSummaryBean bean : summary) {
                total += (bean.getInput() + bean.getOutput() + bean.getErrors());
            }
            // The total still counts beans past the tenth, so the shown percentages can add up to
            // less than 100%.
            int rows = Math.min(summary.size(), 10);
            this.summary = summary.subList(0, rows);
        } else {
            total = 0D;
            this.summary = List.of();
        }
    }

    @Override
    public PieDataset<String> produceDataset() {
        DefaultKeyedValues<String> keyedVals = new DefaultKeyedValues<>();
        if (summary != null) {
            NumberFormat percentFormat = NumberFormat.getPercentInstance();
            for (ApplicationsStatsSummaryBean bean : summary) {
                double throughput = bean.getInput() + bean.getOutput() + bean.getErrors();
                // the percent formatter expects a fraction, so 1 is shown as 100%
                double percent = (total == 0) ? 1 : throughput / total;
                // With a total of 200 and a throughput of 50, percent is 0.25, and the key reads
                // as the application name, then 25%, then (50 messages). The number formatting
                // follows the default locale.
                String key = String.format("%s %s (%.0f messages)", bean.getApplication_nm(), percentFormat.format(percent), throughput);
                keyedVals.addValue(key, throughput);
            }
        }
        return new DefaultPieDataset<>(keyedVals);
    }
}
