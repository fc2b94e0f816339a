/*
 * Exposes how many handles have a monitored queue open for output, read from the "Q_ATTRS"
 * attributes in the shared data.
 */
package com.valrino.qflex.business.commands.alerts.expressions;

import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.data.Queue;
import com.valrino.qflex.statistics.data.Alert;

import java.util.Map;

import org.valrino.api.mq.MqQueue;
import org.springframework.context.MessageSource;

public class QueueOutCountExpression extends AbstractExpression implements MessageExpression {

    public QueueOutCountExpression(MessageSource messageSource) {
        super(messageSource);
    }

    @Override
    public boolean eval(Monitor monitor, String freemarkerVar, Map<String, Object> sharedData, Map<String, Object> freemarkerRoot, Alert alert) {
        Object mo = monitor.getMonitorObject();

        // Returns false, leaving the variable unset, for a non-queue monitor, missing shared data,
        // missing attributes or a null count.
        if (mo instanceof Queue && sharedData != null) {

            // The cast throws ClassCastException if Q_ATTRS holds anything other than an MqQueue.
            MqQueue queueInfo = (MqQueue) sharedData.get("Q_ATTRS");

            if (queueInfo != null) {
                Integer out = queueInfo.getOpenOutputCount();

                if( out != null ) {

                    freemarkerRoot.put(freemarkerVar, out);
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public String getExpression() {
        return "${q_out_count?if_exists}";
    }
}
