package com.valrino.qflex.business.commands.browser.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;

import java.io.File;

/**
 * Carries the id of the queue whose messages are dumped to a file, and that file once written.
 */
public class DumpQueueTO extends AbstractTransferObject {

    private Long queue_id;
    private File file;

    public Long getQueue_id() {
        return queue_id;
    }

    public void setQueue_id(Long queue_id) {
        this.queue_id = queue_id;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

}
