/*
 * Stores the current date, formatted by DateUtil.formatDateUSA, in the FreeMarker data model.
 */
package com.valrino.qflex.business.commands.alerts.expressions;

import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.statistics.data.Alert;
import com.valrino.qflex.util.DateUtil;

import java.util.Date;
import java.util.Map;

import org.springframework.context.MessageSource;

/**
 * Implementation the ${date?if_exists} expression
 *
 */
public class DateExpression extends AbstractExpression implements MessageExpression {

	public DateExpression(MessageSource messageSource) {
		super(messageSource);
	}

	@Override
	public boolean eval(Monitor monitor, String freemarkerVar, Map<String, Object> sharedData, Map<String, Object> freemarkerRoot, Alert alert) {
		// Ignores the monitor, the shared data and the alert and uses the time of the call, so the
		// value is the moment the message is built.
		freemarkerRoot.put(freemarkerVar, DateUtil.formatDateUSA( new Date()));
		return true;
	}

	@Override
	public String getExpression() {
		return "${date?if_exists}";
	}

}
