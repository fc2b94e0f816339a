/*
 * Copies the enqueue rate found in the shared data under the key "ENQ" into the FreeMarker data
 * model when a queue is being monitored.
 */
package com.valrino.qflex.business.commands.alerts.expressions;

import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.data.Queue;
import com.valrino.qflex.statistics.data.Alert;

import java.util.Map;

import org.springframework.context.MessageSource;

/**
 * Implementation the ${enq_rate?if_exists} expression
 *
 */
public class EnqueueRateExpression extends AbstractExpression implements MessageExpression {

    public EnqueueRateExpression(MessageSource messageSource) {
        super(messageSource);
    }

    @Override
    public boolean eval(Monitor monitor, String freemarkerVar, Map<String, Object> sharedData, Map<String, Object> freemarkerRoot, Alert alert) {
        Object mo = monitor.getMonitorObject();
        // The type test runs first, so sharedData is only examined for queue monitors. A missing
        // ENQ entry also returns false without touching the model.
        if (mo instanceof Queue && sharedData != null) {
            Long enqRate = (Long)sharedData.get("ENQ");
            if (enqRate != null) {
                // The Long value is stored as it is, without formatting.
                freemarkerRoot.put(freemarkerVar, enqRate);
                return true;
            }
        }

        return false;
    }

    @Override
    public String getExpression() {
        return "${enq_rate?if_exists}";
    }

}
