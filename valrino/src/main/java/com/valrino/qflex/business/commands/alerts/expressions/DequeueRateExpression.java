/*
 * Copies the dequeue rate found in the shared data under the key "DEQ" into the FreeMarker data
 * model, for queue monitors only.
 */
package com.valrino.qflex.business.commands.alerts.expressions;

import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.data.Queue;
import com.valrino.qflex.statistics.data.Alert;

import java.util.Map;

import org.springframework.context.MessageSource;

/**
 * Implementation the ${deq_rate?if_exists} expression
 *
 */
public class DequeueRateExpression extends AbstractExpression implements MessageExpression {

	public DequeueRateExpression(MessageSource messageSource) {
		super(messageSource);
	}

	@Override
	public boolean eval(Monitor monitor, String freemarkerVar, Map<String, Object> sharedData, Map<String, Object> freemarkerRoot, Alert alert) {
		Object mo = monitor.getMonitorObject();
		// A null shared map, a non-queue monitor or a missing DEQ entry each give false and leave
		// the model unchanged.
		if (mo instanceof Queue && sharedData != null) {
			Long deqRate = (Long)sharedData.get("DEQ");
			if (deqRate != null) {
				freemarkerRoot.put(freemarkerVar, deqRate);
				return true;
			}
		}

		return false;
	}

	@Override
	public String getExpression() {
		return "${deq_rate?if_exists}";
	}

}
