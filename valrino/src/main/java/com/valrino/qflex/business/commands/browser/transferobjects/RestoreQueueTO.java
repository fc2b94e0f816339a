/*
 * Carries the parameters of a queue restore request as a plain mutable bean, and none of its
 * accessors validates or converts a value.
 */
package com.valrino.qflex.business.commands.browser.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;

/**
 * Restore request: the target queue id, a source string and the number of messages per
 * transaction.
 */
public class RestoreQueueTO extends AbstractTransferObject {
    private Long queue_id;
    private String source;
    /**
     * As a primitive int this field defaults to 0 when never set, while queue_id, a Long, stays
     * null until it is assigned.
     */
    private int messagesPerTransaction;
    
    public Long getQueue_id() {
        return queue_id;
    }
    
    public String getSource() {
        return source;
    }
    
    public int getMessagesPerTransaction() {
        return messagesPerTransaction;
    }
    
    public void setQueue_id(Long queue_id) {
        this.queue_id = queue_id;
    }
    
    public void setSource(String source) {
        this.source = source;
    }
    
    public void setMessagesPerTransaction(int messagesPerTransaction) {
        this.messagesPerTransaction = messagesPerTransaction;
    }
    
}
