/*
 * Bar producer that ranks applications by messages out, highest first, and charts each bean's
 * msg_out value.
 */
package com.valrino.qflex.business.chart.producers;

import com.valrino.qflex.statistics.data.ApplicationStatsSummaryBean;

import java.util.Comparator;
import java.util.List;

/**
 * Concrete implementation of AbstractApplicationActivityBarProducer for messages out.
 */
public class ApplicationMsgOutActivityBarProducer
        extends AbstractApplicationActivityBarProducer {

    public ApplicationMsgOutActivityBarProducer(List<ApplicationStatsSummaryBean> summary) {
        super(summary);
    }

    @Override
    public double getCategoryValue(ApplicationStatsSummaryBean bean) {
        return bean.getMsg_out();
    }

    // helper comparator that returns beans with higher msg_out value first
    private static final Comparator<ApplicationStatsSummaryBean> REVERSE_MSG_OUT_COMPARATOR = (o1, o2) -> {
        // Reversing the argument order gives a descending sort: msg_out 40 against 90 returns a
        // positive value, so the 90 bean comes first. A null on either side compares as equal.
        if (o1 != null && o2 != null)
            return Double.compare(o2.getMsg_out(), o1.getMsg_out());
        else
            return 0;
    };

    @Override
    public Comparator<ApplicationStatsSummaryBean> getComparator() {
        return REVERSE_MSG_OUT_COMPARATOR;
    }
}
