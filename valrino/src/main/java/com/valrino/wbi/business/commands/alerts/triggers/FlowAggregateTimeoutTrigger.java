/*
 * Marks a flow statistic as meeting the alert condition when it records one or more aggregate
 * message timeouts; the parent trigger collects the stats.
 */
package com.valrino.wbi.business.commands.alerts.triggers;

import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.statistics.data.WmbiFlowStat;

import java.util.Map;

public class FlowAggregateTimeoutTrigger extends AbstractFlowTrigger {

    @Override
    public boolean performCheck(
						Monitor monitor,
						Map<String, Object> sharedData,
						WmbiFlowStat flowStat) {
    	return flowStat.getAggregMsgTimeouts() > 0;
    }
}
