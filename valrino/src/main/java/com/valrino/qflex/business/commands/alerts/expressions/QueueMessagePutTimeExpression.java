/*
 * Exposes when the first stale message a queue monitor recorded was put, as a GMT date string. The
 * message comes from the "stale_messages" list inside the shared "monitor" map.
 */
package com.valrino.qflex.business.commands.alerts.expressions;

import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.statistics.data.Alert;
import com.valrino.qflex.util.DateUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.valrino.api.mq.MqMessage;
import org.springframework.context.MessageSource;

public class QueueMessagePutTimeExpression extends AbstractExpression implements MessageExpression {

    public static final String STALE_MESSAGES_KEY = "stale_messages";
    public static final String MSG_PUT_TIME_EXP = "msg_put_time";

    public QueueMessagePutTimeExpression(MessageSource messageSource) {
        super(messageSource);
    }

    @Override
    public boolean eval(Monitor monitor, String freemarkerVar, Map<String, Object> sharedData, Map<String, Object> freemarkerRoot, Alert alert) {

        // Any missing level returns false and leaves the variable unset: no shared data, no
        // monitor map, or a null or empty list.
        Map crossJobData = sharedData == null ? null : (Map)sharedData.get("monitor");
        if( crossJobData != null ) {
            List messages = (List)crossJobData.get(STALE_MESSAGES_KEY);
            if( messages != null && !messages.isEmpty()) {
                MqMessage message = (MqMessage)messages.get(0);
                // A null first entry, a missing header or a null put time also ends in the false
                // return below.
                if( message != null && message.getMessageHeader() != null ) {
                    Long putTime = message.getMessageHeader().getPutTime();
                    if( putTime != null ) {
                        // The put time is treated as milliseconds since the epoch. It is wrapped
                        // in a Date and formatted in GMT by DateUtil, so the text does not depend
                        // on the server's time zone.
                        freemarkerRoot.put(freemarkerVar, DateUtil.formatGMT(new Date(putTime)));
                        return true;
                    }
                }
            }
        }

        return false;
    }

    @Override
    public String getExpression() {
        return "${msg_put_time?if_exists}";
    }

}
