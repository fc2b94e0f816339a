/*
 * Exposes the name of a monitored flow to alert message templates through the FreeMarker root, and
 * returns false for monitors watching anything other than a flow.
 */
package com.valrino.wbi.business.commands.alerts.expressions;

import com.valrino.qflex.business.commands.alerts.expressions.AbstractExpression;
import com.valrino.qflex.business.commands.alerts.expressions.MessageExpression;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.data.WmbiFlow;
import com.valrino.qflex.statistics.data.Alert;

import java.util.Map;

import org.springframework.context.MessageSource;

public class FlowNameExpression extends AbstractExpression implements MessageExpression {

	public FlowNameExpression(MessageSource messageSource) {
		super(messageSource);
	}

	@Override
	public boolean eval(
			Monitor monitor,
			String freemarkerVar,
			Map<String, Object> sharedData,
			Map<String, Object> freemarkerRoot,
			Alert alert) {
		
		final Object mo = monitor.getMonitorObject();
		// instanceof is false for a null monitor object, so a missing object also falls through to
		// false.
		if (mo instanceof WmbiFlow) {
			WmbiFlow flow = (WmbiFlow)mo;
			freemarkerRoot.put(freemarkerVar, flow.getFlow_nm());
			return true;
		}
		
		return false;
	}

	@Override
	public String getExpression() {
		// The placeholder reads flow_nm and renders empty when that key is absent from the root.
		return "${flow_nm?if_exists}";
	}

}
