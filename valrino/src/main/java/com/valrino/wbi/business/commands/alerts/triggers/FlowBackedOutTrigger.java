/*
 * Meets the alert condition for any flow statistic counting at least one backout; the inherited
 * check gathers matching stats from the last polling interval.
 */
package com.valrino.wbi.business.commands.alerts.triggers;

import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.statistics.data.WmbiFlowStat;

import java.util.Map;

public class FlowBackedOutTrigger extends AbstractFlowTrigger {

	public FlowBackedOutTrigger() {
		super();
	}

    @Override
    public boolean performCheck(
						Monitor monitor,
						Map<String, Object> sharedData,
						WmbiFlowStat flowStat) {
    		return flowStat.getBackouts() > 0;
    }
}
