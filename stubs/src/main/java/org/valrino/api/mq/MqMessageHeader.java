// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.mq;

import java.io.Serializable;

import org.valrino.api.mq.ibm.enums.MqMessageHeaderMessageTypeEnum;
import org.valrino.api.mq.ibm.enums.MqMessageHeaderOptionEnum;
import org.valrino.api.mq.ibm.enums.MqMessageHeaderPersistenceTypeEnum;

/**
 * A message's MQMD. Byte fields (correlation, group id, accounting token) are hex; the put time is
 * epoch milliseconds; coa, cod, exception, expiration and segment are the report options or
 * segmentation flag that are set, or null.
 */
public interface MqMessageHeader extends Serializable {

    String getAccountingToken();

    String getApplicationId();

    String getApplicationOrigin();

    Integer getBackoutCount();

    Integer getCharacterSet();

    Integer getCodePage();

    String getCorrelationId();

    Integer getEncoding();

    Integer getExpiry();

    Integer getFeedback();

    String getGroupId();

    Integer getMessageFlags();

    String getMessageFormat();

    Integer getMessageSequenceNumber();

    MqMessageHeaderMessageTypeEnum getMessageType();

    Integer getOffset();

    Integer getOriginalLength();

    MqMessageHeaderPersistenceTypeEnum getPersistence();

    Integer getPriority();

    String getPutApplicationName();

    Long getPutTime();

    String getReplyToQmanagerName();

    String getReplyToQueueName();

    String getUserId();

    MqMessageHeaderOptionEnum getCoa();

    MqMessageHeaderOptionEnum getCod();

    MqMessageHeaderOptionEnum getException();

    MqMessageHeaderOptionEnum getExpiration();

    MqMessageHeaderOptionEnum getSegment();

    boolean isPan();

    boolean isNan();

    boolean isPassCorrelationId();

    void setCorrelationId(String correlationId);

    void setExpiry(Integer expiry);

    void setMessageFormat(String messageFormat);

    void setMessageType(MqMessageHeaderMessageTypeEnum messageType);

    void setPersistence(MqMessageHeaderPersistenceTypeEnum persistence);

    void setReplyToQmanagerName(String replyToQmanagerName);

    void setReplyToQueueName(String replyToQueueName);
}
