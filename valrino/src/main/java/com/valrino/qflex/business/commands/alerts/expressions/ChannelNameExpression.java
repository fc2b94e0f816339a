/*
 * Puts the MQ channel name tied to the monitored object into the FreeMarker data model. For a
 * queue manager this is its own channel name, for a queue it is the channel name of the owning
 * queue manager, and for a channel it is the channel's own name. It returns true only when a
 * non-blank name was stored.
 */
package com.valrino.qflex.business.commands.alerts.expressions;

import com.valrino.qflex.data.Channel;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.data.Queue;
import com.valrino.qflex.statistics.data.Alert;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.MessageSource;

/**
 * Implementation the ${channel_nm?if_exists} expression
 *
 */
public class ChannelNameExpression extends AbstractExpression implements MessageExpression {

    public ChannelNameExpression(MessageSource messageSource) {
        super(messageSource);
    }

    @Override
    public boolean eval(Monitor monitor, String freemarkerVar, Map<String, Object> sharedData, Map<String, Object> freemarkerRoot, Alert alert) {
        Object mo = monitor.getMonitorObject();
        if(mo != null) {
            // Starts empty, so a monitored object of any other type falls through to the blank
            // check and yields false.
            String replaceWith = "";
            if(mo instanceof  Qmanager) {
                Qmanager qm = (Qmanager)mo;
                replaceWith = qm.getChannel_nm();
            } else if(mo instanceof Queue) {
                Queue q = (Queue) mo;
                replaceWith = q.getQmanager().getChannel_nm();
            } else if(mo instanceof Channel) {
                Channel ch = (Channel) mo;
                replaceWith = ch.getChannel_nm();
            }
            // Null, empty and whitespace-only names all fail this check, so nothing is stored and
            // false is returned.
            if(StringUtils.isNotBlank(replaceWith)) {
                freemarkerRoot.put(freemarkerVar, replaceWith );
                return true;
            }
        }
        return false;
    }

    @Override
    public String getExpression() {
        return "${channel_nm?if_exists}";
    }
}
