package com.valrino.qflex.business.commands.browser.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;

/**
 * Carries the id of the queue whose messages are dumped to a file.
 */
public class DumpQueueTO extends AbstractTransferObject {

    private Long queue_id;

    public Long getQueue_id() {
        return queue_id;
    }

    public void setQueue_id(Long queue_id) {
        this.queue_id = queue_id;
    }

}
