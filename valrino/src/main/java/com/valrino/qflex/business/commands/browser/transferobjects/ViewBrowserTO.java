/*
 * Base transfer object for the queue browser views. It takes a selected manager id as input and
 * carries lists of managers and queues back out.
 */
package com.valrino.qflex.business.commands.browser.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.data.Queue;

import java.util.List;

public class ViewBrowserTO extends AbstractTransferObject {

    private Long qmanager_id;
    private List<Qmanager> qmanagers;
    /**
     * The queues list stays null until something sets it; ViewBrowserPutCommand sets it only when
     * a reply-to manager id resolves to one of the company's managers.
     */
    private List<Queue> queues;
       
    public Long getQmanager_id() {
        return qmanager_id;
    }
    
    public List<Qmanager> getQmanagers() {
        return qmanagers;
    }
    
    public List<Queue> getQueues() {
        return queues;
    }
    
    public void setQmanager_id(Long qmanager_id) {
        this.qmanager_id = qmanager_id;
    }
    
    public void setQmanagers(List<Qmanager> qmanagers) {
        this.qmanagers = qmanagers;
    }
    
    public void setQueues(List<Queue> queues) {
        this.queues = queues;
    }
    
}
