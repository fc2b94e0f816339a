/*
 * Bar producer that charts each bean's total and ranks beans by the sum of msg_in and msg_out,
 * highest first.
 */
package com.valrino.qflex.business.chart.producers;

import com.valrino.qflex.statistics.data.ApplicationStatsSummaryBean;

import java.util.Comparator;
import java.util.List;

/**
 * Concrete implementation of AbstractApplicationActivityBarProducer for ApplicationStatsSummaryBean total throughput.
 */
public class ApplicationThroughputActivityBarProducer extends AbstractApplicationActivityBarProducer{

    public ApplicationThroughputActivityBarProducer(List<ApplicationStatsSummaryBean> summary) {
        super(summary);
    }

    @Override
    public double getCategoryValue(ApplicationStatsSummaryBean bean) {
        return bean.getTotal();
    }

    // helper comparator that returns beans with higher msg count first
    private static final Comparator<ApplicationStatsSummaryBean> REVERSE_MSG_THROUGHOUTPUT_COMPARATOR = (o1, o2) -> {
        // The ranking uses msg_in plus msg_out rather than getTotal, so a bean with 10 in and 30
        // out ranks as 40. Bar height comes from the other getter. Nulls compare as equal.
        if(o1 != null && o2 != null)
            return Double.compare(o2.getMsg_out() + o2.getMsg_in(), o1.getMsg_out() + o1.getMsg_in());
        else
            return 0;
    };

    @Override
    public Comparator<ApplicationStatsSummaryBean> getComparator() {
        return REVERSE_MSG_THROUGHOUTPUT_COMPARATOR;
    }
}
