/*
 * Fetches a channel's type from MQ and stores its readable name in the FreeMarker data model. The
 * monitor must wrap a Channel, which is found by name through a manager opened for the monitor's
 * queue manager. That manager is closed in the finally block whatever the outcome. A missing
 * channel is logged as a warning and an MqException as an error, and both give false.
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
 * Implementation the ${channel_tp?if_exists} expression
 *
 */
public class ChannelTypeExpression extends AbstractExpression implements MessageExpression{

    public ChannelTypeExpression(MessageSource messageSource) {
        super(messageSource);
    }

    @Override
    public boolean eval(Monitor monitor, String freemarkerVar, Map<String, Object> sharedData, Map<String, Object> freemarkerRoot, final Alert alert) {
        final Channel channel = (Channel)monitor.getMonitorObject();
        final Qmanager qmanager = monitor.getQmanager();

        MqQmanagerManager mgr = null;
        try {
            mgr = IBMMqUtil.createMqQmanagerManager(qmanager);

            //Find the channel in the MQ.
            MqChannel mqchannel = mgr.getChannel(channel.getChannel_nm());
            if(mqchannel != null) {
                // The type number picks the message key: type 1 gives CMQXC.MQCHT.1, looked up in
                // the US locale.
                freemarkerRoot.put(freemarkerVar, getMessage("CMQXC.MQCHT." + mqchannel.getChannelType()));
                return true;
            } else {
                QflexLoggerFactory.MONITOR_LOGGER.warn("Failed to find MqChannel attributes for channel ({})", channel.getChannel_nm() );
            }
        } catch (MqException e) {
            QflexLoggerFactory.MQ_LOGGER.error(e.getMessage(), e);
        } finally {
            // A failure while closing is logged rather than thrown, so it cannot replace the
            // method's result.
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
        return "${channel_tp?if_exists}";
    }
}
