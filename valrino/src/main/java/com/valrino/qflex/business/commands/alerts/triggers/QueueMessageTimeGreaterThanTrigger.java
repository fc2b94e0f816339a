package com.valrino.qflex.business.commands.alerts.triggers;

import com.valrino.qflex.data.Monitor;

import java.util.Map;

import org.valrino.api.mq.MqQueueStatus;

/**
 * Trigger for the Queue monitor that returns true if the oldest message time for messages in the queue
 * is greater than the time specified by the monitor condition param.
 *
 */
public class QueueMessageTimeGreaterThanTrigger extends AbstractQueueStatusTrigger {

    @Override
    public boolean performCheck(Monitor monitor, Map<String, Object> sharedData, MqQueueStatus queueStatus) {
        Integer oldMessageTime = queueStatus.getOldestMsgAge();
        // A null or -1 age is treated as unknown and never fires. Otherwise the param is compared
        // in the same unit that getOldestMsgAge returns.
        if (oldMessageTime != null && oldMessageTime != -1) {
            return oldMessageTime > monitor.getTrig_condition_param().intValue();
        }
        return false;
    }
}
