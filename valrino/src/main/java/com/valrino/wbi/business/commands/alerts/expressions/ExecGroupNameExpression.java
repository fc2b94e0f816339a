/*
 * Puts the execution group name of a monitored flow into the FreeMarker root so alert messages can
 * print it. Only flow monitors qualify, because the group is reached through the flow.
 */
package com.valrino.wbi.business.commands.alerts.expressions;

import com.valrino.qflex.business.commands.alerts.expressions.AbstractExpression;
import com.valrino.qflex.business.commands.alerts.expressions.MessageExpression;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.data.WmbiExecGroup;
import com.valrino.qflex.data.WmbiFlow;
import com.valrino.qflex.statistics.data.Alert;

import java.util.Map;

import org.springframework.context.MessageSource;

public class ExecGroupNameExpression extends AbstractExpression implements MessageExpression {
	
	/**
	 * The message source is passed to the shared expression base, and eval itself never reads it.
	 */
	public ExecGroupNameExpression(MessageSource messageSource) {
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
		if (mo instanceof WmbiFlow) {
			WmbiFlow flow = (WmbiFlow)mo;
			WmbiExecGroup eg = flow.getExecGroup();
			// A flow with no execution group attached gives false and no variable, the same result
			// as a monitor that is not a flow.
			if (eg != null) {
				freemarkerRoot.put(freemarkerVar, eg.getExec_group_nm());
				return true;
			}
		}
		return false;
		
	}

	@Override
	public String getExpression() {
		// The placeholder reads eg_nm and renders empty if that key is missing.
		return "${eg_nm?if_exists}";
	}

}
