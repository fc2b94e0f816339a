package com.valrino.qflex.business.commands.alerts.triggers;

import com.valrino.qflex.data.Monitor;

import java.util.Map;

import org.valrino.api.mq.MqQueue;

/**
 * Example trigger for Queue monitor that gets queue attributes for a queue and returns true if
 * the queue depth is less than equal to the percentage specified in the monitor condition param
 * compared to the max queue depth of the queue.
 *
 */
public class QueueDepthLessThanEqualsPercentageTrigger extends AbstractQueueTrigger {

    @Override
    public boolean performCheck(Monitor monitor, Map<String, Object> sharedData, MqQueue attr) {
        int queueDepth = attr.getCurrentQueueDepth();
        int maxQueueDepth = attr.getMaxQueueDepth();
        // With max depth 0 this returns false even for an empty queue, and no division happens.
        if (maxQueueDepth > 0) {
            // Truncation rounds down; e.g. depth 1 of max 200 gives 0, so a param of 0 fires.
            int queueDepthPercentage = (queueDepth * 100) / maxQueueDepth;
            return queueDepthPercentage <= monitor.getTrig_condition_param().intValue();
        } else {
            return false;
        }
    }
}
