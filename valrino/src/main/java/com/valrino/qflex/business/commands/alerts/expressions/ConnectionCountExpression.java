/*
 * Stores the connection count that MQ reports for a channel in the FreeMarker data model. The
 * channel is the monitored channel itself or, for a queue manager monitor, the channel named in
 * that queue manager's stored record. DAO and MQ failures are logged and give false, and the MQ
 * manager is closed once it has been opened.
 */
package com.valrino.qflex.business.commands.alerts.expressions;

import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.data.Channel;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.statistics.data.Alert;
import com.valrino.qflex.util.IBMMqUtil;
import com.valrino.qflex.util.QflexLoggerFactory;

import java.util.Map;

import org.valrino.api.command.CommandException;
import org.valrino.api.mq.MqChannel;
import org.valrino.api.mq.MqException;
import org.valrino.api.mq.MqQmanagerManager;
import org.springframework.context.MessageSource;

/**
 * Implementation the ${connection_count?if_exists} expression
 *
 */
public class ConnectionCountExpression extends AbstractExpression implements MessageExpression {

    /**
     * This factory-provided DAO is used only to reload a monitored queue manager.
     */
    private QmanagerDAO qmanagerDao = DaoFactory.getQmanagerDao();

    public ConnectionCountExpression(MessageSource messageSource) {
        super(messageSource);
    }

    @Override
    public boolean eval(Monitor monitor, String freemarkerVar, Map<String, Object> sharedData, Map<String, Object> freemarkerRoot, final Alert alert) {
        MqQmanagerManager mgr = null;
        try {
            Qmanager qmanager = monitor.getQmanager();
            Object monitoredObject = monitor.getMonitorObject();
            // Stays null for a monitored object that is neither a Channel nor a Qmanager.
            String channelName = null;
            if (monitoredObject instanceof Channel) {
                Channel channel = (Channel) monitoredObject;
                channelName = channel.getChannel_nm();
            } else if (monitoredObject instanceof Qmanager) {
                Qmanager mo = (Qmanager) monitoredObject;
                // The queue manager is reloaded by primary key, so its channel name is the stored
                // value rather than the one held by the monitor object.
                Qmanager qm = qmanagerDao.findByPK(mo.getQmanager_id());
                channelName = qm.getChannel_nm();
            }

            // The manager is opened only after the name is resolved, so a DAO failure leaves mgr
            // null and the finally block has nothing to close.
            mgr = IBMMqUtil.createMqQmanagerManager(qmanager);

            //Find the channel in the MQ.
            MqChannel mqchannel = mgr.getChannel(channelName);
            if (mqchannel != null) {
                // The count is stored as returned, not converted to text.
                freemarkerRoot.put(freemarkerVar, mqchannel.getConnectionCount());
                return true;
            } else {
                QflexLoggerFactory.MONITOR_LOGGER.warn("Failed to find MqChannel attributes for channel ({})", channelName);
            }
        } catch (CommandException ce) {
            QflexLoggerFactory.MQ_LOGGER.error(ce.getMessage(), ce);
        } catch (MqException e) {
            QflexLoggerFactory.MQ_LOGGER.error(e.getMessage(), e);
        } finally {
            try {
                if (mgr != null) {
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
        return "${connection_count?if_exists}";
    }
}
