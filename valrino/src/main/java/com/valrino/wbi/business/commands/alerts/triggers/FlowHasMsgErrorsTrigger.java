/*
 * Meets the alert condition for any flow statistic counting at least one message with errors; the
 * inherited check gathers matching stats from the polling interval.
 */
package com.valrino.wbi.business.commands.alerts.triggers;

import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.statistics.data.WmbiFlowStat;

import java.util.Map;

public class FlowHasMsgErrorsTrigger extends AbstractFlowTrigger {

	public FlowHasMsgErrorsTrigger() {
		super();
	}

	@Override
	public boolean performCheck(
						Monitor monitor,
						Map<String, Object> sharedData,
						WmbiFlowStat flowStat) {
		return flowStat.getMsgsWErrs() > 0;
	}
}
