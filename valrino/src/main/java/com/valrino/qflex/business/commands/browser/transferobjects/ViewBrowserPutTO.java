/*
 * Extends the browser view object with the fields ViewBrowserPutCommand uses. It takes the target
 * queue id and reply-to manager id as input, and holds the queue and manager that the command
 * resolves from them.
 */
package com.valrino.qflex.business.commands.browser.transferobjects;

import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.data.Queue;

public class ViewBrowserPutTO extends ViewBrowserTO {

    private Long queue_id;
    private Long replyto_qmanager_id;
    /**
     * Both remain null unless the command finds a matching queue or manager among the company's
     * own records.
     */
    private Queue queue;
    private Qmanager qmanager;
    
    public Long getQueue_id() {
        return queue_id;
    }
    
    public Long getReplyto_qmanager_id() {
        return replyto_qmanager_id;
    }
    
    public Queue getQueue() {
        return queue;
    }
    
    public Qmanager getQmanager() {
        return qmanager;
    }
    
    public void setQueue_id(Long queue_id) {
        this.queue_id = queue_id;
    }
 
    public void setReplyto_qmanager_id(Long replyto_qmanager_id) {
        this.replyto_qmanager_id = replyto_qmanager_id;
    }
    
    public void setQueue(Queue queue) {
        this.queue = queue;
    }
    
    public void setQmanager(Qmanager qmanager) {
        this.qmanager = qmanager;
    }
    
}
