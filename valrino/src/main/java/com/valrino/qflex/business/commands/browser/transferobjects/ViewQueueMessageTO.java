/*
 * Names one message by its queue id and message id, and carries that message back after
 * ViewQueueMessageCommand has read it.
 */
package com.valrino.qflex.business.commands.browser.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;

import org.valrino.api.mq.MqMessage;

public class ViewQueueMessageTO extends AbstractTransferObject {

    private Long queue_id;
    private String message_id;
    /**
     * This stays null until the command's read succeeds; if the command throws, the field is never
     * set.
     */
    private MqMessage message;
    
    public Long getQueue_id() {
        return queue_id;
    }
    
    public String getMessage_id() {
        return message_id;
    }
    
    public MqMessage getMessage() {
        return message;
    }
    
    public void setQueue_id(Long queue_id) {
        this.queue_id = queue_id;
    }
    
    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }
    
    public void setMessage(MqMessage message) {
        this.message = message;
    }

}
