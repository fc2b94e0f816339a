/*
 * Result that names a Struts forward and whether processing succeeded.
 */
package com.valrino.qflex.servlet.requestprocessing.result;

import org.apache.struts.config.ForwardConfig;

public interface ForwardingResult extends PolicyProcessingResult {
    ForwardConfig getForward();

    boolean processingResult();
}
