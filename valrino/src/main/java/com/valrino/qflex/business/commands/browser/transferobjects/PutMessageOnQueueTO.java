/*
 * Holds the input for putting a message: the target queue and manager ids, the reply-to queue and
 * manager, and the message itself. The reply-to queue and manager are each given by id and by
 * name. There are only fields with getters and setters, and nothing here checks that any value is
 * set.
 */
package com.valrino.qflex.business.commands.browser.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;

import org.valrino.api.mq.MqMessage;

public class PutMessageOnQueueTO extends AbstractTransferObject {

    /**
     * The ids are boxed Long values, so an id that was never set reads as null, not 0.
     */
    private Long queue_id;
    private Long qmanager_id;
    private Long replyto_queue_id;
    private Long replyto_qmanager_id;
    /**
     * The reply-to names are stored separately from the reply-to ids; no code here keeps a name in
     * step with its id, so callers must set both consistently.
     */
    private String replyto_queue_nm;
    private String replyto_qmanager_nm;
    /**
     * The message is stored by reference, so changes made to it after setMessage are visible to
     * whoever reads it later.
     */
    private MqMessage message;
    
    public Long getQueue_id() {
        return queue_id;
    }
    
    public Long getQmanager_id() {
        return qmanager_id;
    }
    
    public Long getReplyto_queue_id() {
        return replyto_queue_id;
    }
    
    public Long getReplyto_qmanager_id() {
        return replyto_qmanager_id;
    }
    
    public String getReplyto_queue_nm() {
        return replyto_queue_nm;
    }
    
    public String getReplyto_qmanager_nm() {
        return replyto_qmanager_nm;
    }
    
    public MqMessage getMessage() {
        return message;
    }
    
    public void setQueue_id(Long queue_id) {
        this.queue_id = queue_id;
    }
    
    public void setQmanager_id(Long qmanager_id) {
        this.qmanager_id = qmanager_id;
    }
    
    public void setReplyto_queue_id(Long replyto_queue_id) {
        this.replyto_queue_id = replyto_queue_id;
    }
    
    public void setReplyto_qmanager_id(Long replyto_qmanager_id) {
        this.replyto_qmanager_id = replyto_qmanager_id;
    }
    
    public void setReplyto_queue_nm(String replyto_queue_nm) {
        this.replyto_queue_nm = replyto_queue_nm;
    }
    
    public void setReplyto_qmanager_nm(String replyto_qmanager_nm) {
        this.replyto_qmanager_nm = replyto_qmanager_nm;
    }
    
    public void setMessage(MqMessage message) {
        this.message = message;
    }

    
}
