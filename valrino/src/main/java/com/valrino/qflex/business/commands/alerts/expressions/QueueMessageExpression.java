/*
 * Exposes the id of the first stale message a queue monitor recorded. It is taken from the
 * "stale_messages" list inside the shared "monitor" map.
 */
package com.valrino.qflex.business.commands.alerts.expressions;

import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.statistics.data.Alert;

import java.util.List;
import java.util.Map;

import org.valrino.api.mq.MqMessage;
import org.springframework.context.MessageSource;

public class QueueMessageExpression extends AbstractExpression implements MessageExpression {

    public static final String MSG_ID_EXP = "msg_id";
    public static final String STALE_MESSAGES_KEY = "stale_messages";

    public QueueMessageExpression(MessageSource messageSource) {
        super(messageSource);
    }

    @Override
    public boolean eval(Monitor monitor, String freemarkerVar, Map<String, Object> sharedData, Map<String, Object> freemarkerRoot, Alert alert) {

        // Each missing level returns false and leaves the variable unset: no shared data, no
        // monitor map, a null or empty list, or a null first entry.
        Map crossJobData = sharedData == null ? null : (Map)sharedData.get("monitor");
        if( crossJobData != null ) {
            List messages = (List)crossJobData.get(STALE_MESSAGES_KEY);
            if( messages != null && !messages.isEmpty()) {
                // Only index 0 is used; for example, with three stale messages only the first
                // one's id is shown.
                MqMessage message = (MqMessage)messages.get(0);
                if( message != null ) {
                    // The id is stored exactly as getId returns it, with no conversion or
                    // formatting.
                    freemarkerRoot.put(freemarkerVar, message.getId());
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public String getExpression() {
        return "${msg_id?if_exists}";
    }

}
