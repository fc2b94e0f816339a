/*
 * Reads a channel's start date and time live from MQ and stores them in the FreeMarker data model,
 * joined by one space. It opens a manager for the monitor's queue manager, finds the channel by
 * name, and closes the manager afterwards. MQ errors are logged, not thrown. True means the value
 * was stored, while a missing channel or an MQ error gives false.
 */
package com.valrino.qflex.business.commands.alerts.expressions;

import com.valrino.qflex.data.Channel;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.statistics.data.Alert;
import com.valrino.qflex.util.IBMMqUtil;
import com.valrino.qflex.util.QflexLoggerFactory;

import java.util.Map;

import org.valrino.api.mq.MqChannel;
import org.valrino.api.mq.MqException;
import org.valrino.api.mq.MqQmanagerManager;
import org.springframework.context.MessageSource;

/**
 * Implementation the ${channel_start?if_exists} expression
 *
 */
public class ChannelStartTimeExpression extends AbstractExpression implements MessageExpression{

    public ChannelStartTimeExpression(MessageSource messageSource) {
        super(messageSource);
    }

    @Override
    public boolean eval(Monitor monitor, String freemarkerVar, Map<String, Object> sharedData, Map<String, Object> freemarkerRoot, final Alert alert) {
        // The monitored object is cast to Channel without a type check, so this expression expects
        // channel monitors.
        final Channel channel = (Channel)monitor.getMonitorObject();
        final Qmanager qmanager = monitor.getQmanager();

        MqQmanagerManager mgr = null;
        try {
            mgr = IBMMqUtil.createMqQmanagerManager(qmanager);

            //Find the channel in the MQ.
            MqChannel mqchannel = mgr.getChannel(channel.getChannel_nm());
            if(mqchannel != null) {
                // For a start date D and a start time T, the stored string is "D T".
                freemarkerRoot.put(freemarkerVar, mqchannel.getChannelStartDate() + " " + mqchannel.getChannelStartTime());
                return true;
            } else {
                QflexLoggerFactory.MONITOR_LOGGER.warn("Failed to find MqChannel attributes for channel ({})", channel.getChannel_nm() );
            }
        } catch (MqException e) {
            QflexLoggerFactory.MQ_LOGGER.error(e.getMessage(), e);
        } finally {
            // This block also runs after the return inside the try. The connection is therefore
            // released on success, on a missing channel and on an exception alike, and a failure
            // to close is only logged.
            try {
                if(mgr != null) {
                    mgr.close();
                }
            } catch (MqException ex) {
                QflexLoggerFactory.MQ_LOGGER.error(ex.getMessage(), ex);
            }
        }
        return false;
    }

    @Override
    public String getExpression() {
        return "${channel_start?if_exists}";
    }
}
