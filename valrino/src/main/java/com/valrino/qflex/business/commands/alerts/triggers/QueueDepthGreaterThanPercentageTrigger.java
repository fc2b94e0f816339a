package com.valrino.qflex.business.commands.alerts.triggers;

import com.valrino.qflex.data.Monitor;

import java.util.Map;

import org.valrino.api.mq.MqQueue;

/**
 * Example trigger for Queue monitor that gets queue attributes for a queue and returns true if
 * the queue depth is greater than the percentage specified in the monitor condition param
 * compared to the max queue depth of the queue.
 *
 */
public class QueueDepthGreaterThanPercentageTrigger extends AbstractQueueTrigger {

    @Override
    public boolean performCheck(Monitor monitor, Map<String, Object> sharedData, MqQueue attr) {
        int queueDepth = attr.getCurrentQueueDepth();
        int maxQueueDepth = attr.getMaxQueueDepth();
        // With max depth 0 the trigger never fires, which also avoids a division by zero.
        if (maxQueueDepth > 0) {
            // Truncated percentage; e.g. depth 999 of max 1000 gives 99, so a param of 99 does not
            // fire.
            int queueDepthPercentage = (queueDepth * 100) / maxQueueDepth;
            return queueDepthPercentage > monitor.getTrig_condition_param().intValue();
        } else {
            return false;
        }
    }
}
