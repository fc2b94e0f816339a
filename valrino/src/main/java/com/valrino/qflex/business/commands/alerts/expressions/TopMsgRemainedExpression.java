/*
 * Message expression for the top_msg_remained template variable. Its eval never adds anything to
 * the FreeMarker root and always returns false, so getExpression supplies only the placeholder
 * text.
 */
package com.valrino.qflex.business.commands.alerts.expressions;

import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.statistics.data.Alert;

import java.util.Map;

import org.springframework.context.MessageSource;

public class TopMsgRemainedExpression extends AbstractExpression implements MessageExpression {

	public TopMsgRemainedExpression(MessageSource messageSource) {
		super(messageSource);
	}

	@Override
	public boolean eval(Monitor monitor, String freemarkerVar, Map<String, Object> sharedData, Map<String, Object> freemarkerRoot, Alert alert)  {
		return false;
	}

    public String getExpression()
    {
    	// The ?if_exists built-in makes FreeMarker render nothing rather than fail when the
    	// variable is absent from the root.
    	return "${top_msg_remained?if_exists}";
    }

}
