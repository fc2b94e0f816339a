/*
 * Exposes a monitor's trigger condition parameter to alert message templates. eval copies the
 * value into the FreeMarker root under the variable name the caller passes, and getExpression
 * returns the placeholder that templates use.
 */
package com.valrino.qflex.business.commands.alerts.expressions;

import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.statistics.data.Alert;

import java.util.Map;

import org.springframework.context.MessageSource;

public class TrigConditionParamExpression extends AbstractExpression implements MessageExpression {

	public TrigConditionParamExpression(MessageSource messageSource) {
		super(messageSource);
	}

	@Override
	public boolean eval(Monitor monitor, String freemarkerVar, Map<String, Object> sharedData, Map<String, Object> freemarkerRoot, Alert alert)  {
		Long trigConditionParam = monitor.getTrig_condition_param();
		// A null parameter leaves the root untouched and returns false, so the caller knows that
		// nothing was bound.
		if(trigConditionParam != null){
			freemarkerRoot.put(freemarkerVar, trigConditionParam);
			return true;
		}
		return false;
	}

    @Override
	public String getExpression()
    {
    	return "${trig_condition_param?if_exists}";
    }

}
