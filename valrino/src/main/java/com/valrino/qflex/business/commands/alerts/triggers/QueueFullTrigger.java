package com.valrino.qflex.business.commands.alerts.triggers;

import com.valrino.qflex.data.Monitor;

import java.util.Map;

import org.valrino.api.mq.MqQueue;

/**
 * Example trigger for Queue monitor that gets queue attributes for a queue and returns true if
 * the queue depth equal or more than the max queue depth for the queue.
 *
 */
public class QueueFullTrigger extends AbstractQueueTrigger {

    @Override
    public boolean performCheck(Monitor monitor, Map<String, Object> sharedData, MqQueue attr) {
        // Compares against the queue's own max depth, not the param. With max depth 0, every queue
        // counts as full.
        return attr.getCurrentQueueDepth() >= attr.getMaxQueueDepth();
    }
}
