/* Replacement of the in-house library org.valrino.api, written from its callers. */
package org.valrino.api.ssh.jsch.mq;

import java.io.Serializable;
import java.util.Date;
import java.util.LinkedHashMap;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * An IBM MQ FFST file (*.FDC): its name, size, last change and the fields of its header block
 * ("Date/Time", "Probe Id", "Component", "QueueManager", ...).
 */
@Getter
@AllArgsConstructor
public class FdcFile implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String fileName;
    private final long size;
    private final Date accessDate;
    private final LinkedHashMap<String, String> header;
}
