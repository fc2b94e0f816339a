/*
 * Carries what is needed to save messages from one queue: the queue id and the resolved queue, the
 * ids of the chosen messages, and a preserver object. All members are plain getters and setters.
 */
package com.valrino.qflex.business.commands.browser.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;
import com.valrino.qflex.data.Queue;

import org.valrino.api.mq.MqMessagePreserver;

public class SaveQueueMessagesTO extends AbstractTransferObject {

    private Long queue_id;
    private Queue queue;
    /**
     * The setter stores the caller's array itself, not a copy, so later edits to that array show
     * through the getter; the array may also be null or empty, and nothing here prevents either.
     */
    private String[] message_ids;
    private MqMessagePreserver messagePreserver;
    
    public Long getQueue_id() {
        return queue_id;
    }
    
    public Queue getQueue() {
        return queue;
    }
    
    public String[] getMessage_ids() {
        return message_ids;
    }
    
    public MqMessagePreserver getMessagePreserver() {
        return messagePreserver;
    }
    
    public void setQueue_id(Long queue_id) {
        this.queue_id = queue_id;
    }

    public void setQueue(Queue queue) {
        this.queue = queue;
    }
    
    public void setMessage_ids(String[] message_ids) {
        this.message_ids = message_ids;
    }
    
    public void setMessagePreserver(MqMessagePreserver messagePreserver) {
        this.messagePreserver = messagePreserver;
    }
    
}
