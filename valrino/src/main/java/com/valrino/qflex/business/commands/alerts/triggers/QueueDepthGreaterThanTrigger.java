package com.valrino.qflex.business.commands.alerts.triggers;

import com.valrino.qflex.data.Monitor;

import java.util.Map;

import org.valrino.api.mq.MqQueue;

/**
 * Example trigger for Queue monitor that gets queue attributes for a queue and returns true if
 * the queue depth is greater than the queue depth specified in the monitor condition param.
 *
 */
public class QueueDepthGreaterThanTrigger extends AbstractQueueTrigger {

    @Override
    public boolean performCheck(Monitor monitor, Map<String, Object> sharedData, MqQueue attr) {
        // Strictly greater: with a param of 10, depth 10 does not fire but 11 does. A null depth
        // throws on unboxing.
        return attr.getCurrentQueueDepth() > monitor.getTrig_condition_param().intValue();
    }
}
