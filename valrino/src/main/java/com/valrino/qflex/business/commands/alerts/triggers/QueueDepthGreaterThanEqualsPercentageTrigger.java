package com.valrino.qflex.business.commands.alerts.triggers;

import com.valrino.qflex.data.Monitor;

import java.util.Map;

import org.valrino.api.mq.MqQueue;

/**
 * Example trigger for Queue monitor that gets queue attributes for a queue and returns true if
 * the queue depth is greater than equal to the percentage specified in the monitor condition param
 * compared to the max queue depth of the queue.
 *
 */
public class QueueDepthGreaterThanEqualsPercentageTrigger extends AbstractQueueTrigger {

    @Override
    public boolean performCheck(Monitor monitor, Map<String, Object> sharedData, MqQueue attr) {
        int trigCondition = monitor.getTrig_condition_param().intValue();
        int queueDepth = attr.getCurrentQueueDepth();
        int maxQueueDepth = attr.getMaxQueueDepth();
        // This guard avoids dividing by zero; a queue with max depth 0 never fires.
        if (maxQueueDepth > 0) {
            // Integer division truncates; e.g. depth 45 of max 200 gives 22, so a param of 23 does
            // not fire.
            int queueDepthPercentage = (queueDepth * 100) / maxQueueDepth;
            return queueDepthPercentage >= trigCondition;
        } else {
            return false;
        }

    }
}
