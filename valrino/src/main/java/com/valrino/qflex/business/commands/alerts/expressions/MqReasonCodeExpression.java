/*
 * Exposes the reason code of an MQException that the monitoring job stored in the shared data.
 */
package com.valrino.qflex.business.commands.alerts.expressions;

import com.ibm.mq.MQException;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.statistics.data.Alert;

import java.util.Map;

import org.springframework.context.MessageSource;

public class MqReasonCodeExpression extends AbstractExpression implements MessageExpression {
    /**
     * Shared-data key for the MQException. A value of any other type fails the cast with
     * ClassCastException.
     */
    public static final String MQ_EXCEPTION = "MQEXC";

    public MqReasonCodeExpression(MessageSource messageSource) {
        super(messageSource);
    }

    @Override
    public boolean eval(Monitor monitor, String freemarkerVar, Map<String, Object> sharedData, Map<String, Object> freemarkerRoot, Alert alert) {
        // Returns false, leaving the variable unset, when there is no shared data or no exception
        // under MQ_EXCEPTION.
        if (sharedData != null) {

            MQException mqException = (MQException) sharedData.get(MQ_EXCEPTION);

            if (mqException != null) {
                // The int reason code is stored as text; for example, 42 becomes "42".
                freemarkerRoot.put(freemarkerVar, String.valueOf(mqException.reasonCode));
            } else {
                return false;
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public String getExpression() {

        return "${mq_reason_code?if_exists}";
    }
}
