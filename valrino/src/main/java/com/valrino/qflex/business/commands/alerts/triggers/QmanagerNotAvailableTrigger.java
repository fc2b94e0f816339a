/*
 * Decides whether a queue manager should be treated as down by trying to open a manager connection
 * through IBMMqUtil. It returns true for a connection that reports not open, for a
 * NullPointerException, or for an MqException with any code but 666; code 666 returns false. When
 * the MqException wraps an IBM MQException, that cause is put in sharedData under MQEXC for later
 * steps. The connection is closed in finally if one was created.
 */
package com.valrino.qflex.business.commands.alerts.triggers;

import com.ibm.mq.MQException;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.util.IBMMqUtil;
import com.valrino.qflex.util.QflexLoggerFactory;

import java.util.Map;

import org.valrino.api.command.CommandException;
import org.valrino.api.mq.MqException;
import org.valrino.api.mq.MqQmanagerManager;

/**
 * Connects to a Qmanager and creates a new Q manager and if unsuccessful the Qmanager
 * is considered down and a success is returned
 *
 */
public class QmanagerNotAvailableTrigger implements ConditionTrigger {

    @Override
    public boolean check(Monitor monitor, Map<String, Object> sharedData)
            throws CommandException {
        Qmanager qmanager = (Qmanager) monitor.getMonitorObject();
        MqQmanagerManager mqQmanager = null;
        try {
            mqQmanager = IBMMqUtil.createMqQmanagerManager(qmanager);
            return !mqQmanager.isOpen();
        } catch (NullPointerException npe) {
            QflexLoggerFactory.MQ_LOGGER.error("Can`t connect to QManager {}",qmanager.getQmanager_nm());
            QflexLoggerFactory.MQ_LOGGER.error(npe.getMessage(), npe);
            return true;
        } catch (MqException ex) {
            QflexLoggerFactory.MQ_LOGGER.error(ex.getMessage(), ex);
            if (ex.getCause() instanceof MQException) {
                sharedData.put("MQEXC", ex.getCause());
            }
            // Code 666 is the only MqException case that does not count as the Qmanager being
            // unavailable.
            if (666 == ex.getErrorCode()) {
                return false;
            } else {
                return true;
            }
        } finally {
            // Close errors are only logged, so they cannot change the result already chosen.
            try {
                if (mqQmanager != null) {
                    mqQmanager.close();
                }
            } catch (MqException ex) {
                QflexLoggerFactory.MQ_LOGGER.error(ex.getMessage(), ex);
            }
        }
    }
}
