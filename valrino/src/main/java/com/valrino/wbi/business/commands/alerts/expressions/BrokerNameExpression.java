/*
 * Fills a FreeMarker variable with the broker name when an alert's monitor watches a broker, and
 * supplies the template placeholder that reads that name.
 */
package com.valrino.wbi.business.commands.alerts.expressions;

import com.valrino.qflex.business.commands.alerts.expressions.MessageExpression;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.data.WmbiBroker;
import com.valrino.qflex.statistics.data.Alert;

import java.util.Map;

public class BrokerNameExpression implements MessageExpression {

	@Override
	public boolean eval(
			Monitor monitor,
			String freemarkerVar,
			Map<String, Object> sharedData,
			Map<String, Object> freemarkerRoot,
			Alert alert) {
		
		final Object mo = monitor.getMonitorObject();
		// A missing monitor object, or one that is not a broker, leaves the template root
		// untouched and makes eval report false.
		if (mo == null || !(mo instanceof WmbiBroker)) {
			return false;
		}
		WmbiBroker broker = (WmbiBroker)mo;
		freemarkerRoot.put(freemarkerVar, broker.getBroker_nm());
		return true;
		
	}

	@Override
	public String getExpression() {
		// ?if_exists makes the placeholder render empty when brk_nm is absent from the root.
		return "${brk_nm?if_exists}";
	}

}
