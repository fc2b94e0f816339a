package com.valrino.qflex.business.commands.alerts.triggers;

import com.valrino.qflex.data.Monitor;

import java.util.Map;

import org.valrino.api.mq.MqQueue;

/**
 * Example trigger for Queue monitor that gets queue attributes for a queue and returns true if
 * the queue depth is less than equal to the queue depth specified in the monitor condition param.
 *
 */
public class QueueDepthLessThanEqualsTrigger extends AbstractQueueTrigger {

    @Override
    public boolean performCheck(Monitor monitor, Map<String, Object> sharedData, MqQueue attr) {
        // A param of 10 fires at depth 10 or less, including an empty queue. A null depth throws
        // on unboxing.
        return attr.getCurrentQueueDepth() <= monitor.getTrig_condition_param().intValue();
    }
}
