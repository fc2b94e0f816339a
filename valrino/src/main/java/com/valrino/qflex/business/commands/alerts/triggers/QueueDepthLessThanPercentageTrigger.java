package com.valrino.qflex.business.commands.alerts.triggers;

import com.valrino.qflex.data.Monitor;

import java.util.Map;

import org.valrino.api.mq.MqQueue;

/**
 * Example trigger for Queue monitor that gets queue attributes for a queue and returns true if
 * the queue depth is less than the percentage specified in the monitor condition param
 * compared to the max queue depth of the queue.
 *
 */
public class QueueDepthLessThanPercentageTrigger extends AbstractQueueTrigger {

    @Override
    public boolean performCheck(Monitor monitor, Map<String, Object> sharedData, MqQueue attr) {
        int queueDepth = attr.getCurrentQueueDepth();
        int maxQueueDepth = attr.getMaxQueueDepth();
        // With max depth 0 this never fires, and no division by zero happens.
        if (maxQueueDepth > 0) {
            // Truncated percentage; e.g. depth 1 of max 200 gives 0, so any param above 0 fires.
            int queueDepthPercentage = (queueDepth * 100) / maxQueueDepth;
            return queueDepthPercentage < monitor.getTrig_condition_param().intValue();
        } else {
            return false;
        }
    }
}
