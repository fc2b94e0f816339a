/*
 * Exposes the monitored queue's name as a template variable.
 */
package com.valrino.qflex.business.commands.alerts.expressions;

import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.data.Queue;
import com.valrino.qflex.statistics.data.Alert;

import java.util.Map;

import org.springframework.context.MessageSource;

public class QueueNameExpression extends AbstractExpression implements MessageExpression {

    public QueueNameExpression(MessageSource messageSource) {
        super(messageSource);
    }

    @Override
    public boolean eval(Monitor monitor, String freemarkerVar, Map<String, Object> sharedData, Map<String, Object> freemarkerRoot, Alert alert) {

        Object mo = monitor.getMonitorObject();

        // For a channel, broker, queue manager or other monitored object, the variable is left
        // unset and eval returns false.
        if (mo instanceof Queue) {
            Queue q = (Queue) mo;

            // Returns true even when the queue name is null; the placeholder's ?if_exists then
            // renders nothing.
            freemarkerRoot.put(freemarkerVar, q.getQueue_nm());

            return true;
        }

        return false;
    }

    @Override
    public String getExpression() {

        return "${q_nm?if_exists}";
    }
}
