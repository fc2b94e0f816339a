package com.valrino.wbi.business.commands.alerts.triggers;

import com.valrino.qflex.business.commands.alerts.triggers.ConditionTrigger;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.data.WmbiFlow;
import com.valrino.qflex.statistics.data.WmbiFlowStat;

import java.util.List;
import java.util.Map;

import org.valrino.api.command.CommandException;

/**
 * Base for triggers that alert on per-flow statistics. The monitor must watch a WmbiFlow, because
 * check casts the object without testing it.
 */
public abstract class AbstractFlowTrigger implements ConditionTrigger {

	public static final String FLOW_STATS = "flowStats";

	/**
	 * Checks for the desired flow statistic and adds all of the flow stats that
	 * match the inteface's condition to the shared data under the {@link #FLOW_STATS}
	 * key.
	 *
	 * @param monitor
	 * 	Monitor being acted upon.
	 *
	 * @param sharedData
	 * 	Any other data needed for the trigger, if there is data then there is
	 * 	a trigger.
	 *
	 * @return
	 * 	<code>true</code> if at least one flow statistic of the last polling
	 * 	interval meets the condition, otherwise <code>false</code>.
	 *
	 * @throws CommandException
	 * 	Any problems during the check.
	 */
	@Override
	public boolean check(Monitor monitor, Map<String, Object> sharedData) throws CommandException {

		WmbiFlow flow = (WmbiFlow)monitor.getMonitorObject();

		final long now = System.currentTimeMillis();
		// The polling interval is in minutes, so 5 gives 300000 ms and stats from the last five
		// minutes up to now are read. The L suffix keeps the product in long arithmetic.
		final long intervalInMillis = monitor.getPolling_interval() * 60000L;

		final List<WmbiFlowStat> flowStats =
			DaoFactory
				.getStatisticsService()
				.findFlowStats(
						monitor.getCompany_id(),
						flow.getWmbi_flow_id(),
						(now - intervalInMillis),
						now
					);
		// With no stats, the shared data is left unchanged. Otherwise the filtered list is stored
		// even when it is empty, replacing any earlier FLOW_STATS entry.
		if (!flowStats.isEmpty()) {
			final List<WmbiFlowStat> shared =
				flowStats
					.stream()
					.filter((fs) -> performCheck(monitor, sharedData, fs))
					.toList();
			sharedData.put(FLOW_STATS, shared);
			return !shared.isEmpty();
		}
		return false;
	}

	/**
	 * Indivdiual sub-classes are to perform their check of a flow statistic to
	 * see if desires the alert to be trigger or not.  This allows a common parent
	 * act to get the flow-based common data and sub-classes to focus on the
	 * individual check.
	 *
	 * @param monitor
	 * 	Monitor being acted upon.
	 *
	 * @param sharedData
	 * 	Any other data needed for the trigger, if there is data then there is
	 * 	a trigger.
	 *
	 * @param flowStat
	 * 	A single flow statistic.
	 *
	 * @return
	 * 	The result of the check - condition met or not met.
	 */
	public abstract boolean performCheck(
							Monitor monitor,
							Map<String, Object> sharedData,
							WmbiFlowStat flowStat);
}
