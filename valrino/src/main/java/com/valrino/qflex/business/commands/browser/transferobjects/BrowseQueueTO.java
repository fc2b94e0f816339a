/*
 * Carries a queue id and start and end positions into a browse request, and the resolved queue and
 * its messages back out. It is plain fields with getters and setters and holds no logic.
 */
package com.valrino.qflex.business.commands.browser.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;
import com.valrino.qflex.data.Queue;

import java.util.Collections;
import java.util.List;

import org.valrino.api.mq.MqMessage;

public class BrowseQueueTO extends AbstractTransferObject {

    private Long queue_id;
    /**
     * Both positions default to 0 when unset; nothing here checks that start is not past end or
     * that either is non-negative.
     */
    private int startPos;
    private int endPos;
    /**
     * Starting with an empty list lets callers iterate before any browse has run; this list is
     * immutable, so add results by replacing it through setMessages rather than adding to it.
     */
    private List<MqMessage> messages = Collections.emptyList();
    private Queue queue;
    
    public Long getQueue_id() {
        return queue_id;
    }
    
    public int getStartPos() {
        return startPos;
    }
    
    public int getEndPos() {
        return endPos;
    }
    
    public List<MqMessage> getMessages() {
        return messages;
    }
    
    public Queue getQueue() {
        return queue;
    }
    
    public void setQueue_id(Long queue_id) {
        this.queue_id = queue_id;
    }

    public void setStartPos(int startPos) {
        this.startPos = startPos;
    }

    public void setEndPos(int endPos) {
        this.endPos = endPos;
    }

    public void setMessages(List<MqMessage> messages) {
        this.messages = messages;
    }

    public void setQueue(Queue queue) {
        this.queue = queue;
    }
    
}
