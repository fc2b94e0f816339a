/* Replacement of the in-house library org.valrino.api, written from its callers. */
package org.valrino.api.mb.ibm;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

import org.valrino.api.mb.MbMessageBrokerManagerContext;

/** Broker identity and web admin address; the setters chain. */
@Getter
@Setter
@Accessors(chain = true)
public class IBMMbMessageBrokerManagerContext implements MbMessageBrokerManagerContext {

    private String brokerName;
    private String brokerUuid;
    private String brokerVersion;
    private String webAdminHost;
    private Integer webAdminPort;
    private String webAdminUsername;
    private String webAdminPassword;
    private boolean webAdminUseSsl;
}
