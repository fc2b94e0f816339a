// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.mq;

import java.io.Serializable;

/** A message: its id (hex of the MQMD MsgId), its body as text and its MQMD. */
public interface MqMessage extends Serializable {

    String getId();

    String getData();

    void setData(String data);

    MqMessageHeader getMessageHeader();

    void setMessageHeader(MqMessageHeader messageHeader);
}
