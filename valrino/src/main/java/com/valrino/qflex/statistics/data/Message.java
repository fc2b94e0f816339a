package com.valrino.qflex.statistics.data;

import java.util.UUID;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

/**
 * An MQ message captured from an application's store queue, one row of the company's QuestDB
 * messages table (columns in MessageStatementGenerator). messageId is the row's own key; id is
 * the MQ message id. Enum-like header fields hold the string of their numeric value. Setters
 * return this so calls can be chained.
 */
@Getter
@Setter
@Accessors(chain = true)
public class Message implements Multitenant {
    private UUID messageId;
    private String id;
    private String data;
    private String description;
    private String accountingToken;
    private String applicationId;
    private String applicationOrigin;
    private int backoutCount;
    private String coa;
    private String cod;
    private int codePage;
    private String correlationId;
    private String exception;
    private String expiration;
    private int expiry;
    private String groupId;
    private String messageFormat;
    private String messageType;
    private boolean nan;
    private int offset;
    private boolean pan;
    private boolean passCorrelationId;
    private String persistence;
    private int priority;
    private String putApplicationName;
    private String replyToQueueName;
    private String replyToQmanagerName;
    private String segment;
    private int messageSequenceNumber;
    private String userId;
    private int messageFlags;
    private int originalLength;
    private int characterSet;
    private int encoding;
    private int feedback;
    private long companyId;
    private long qmanagerId;
    private String queueName;
    private long queueId;
    /** Put time in epoch milliseconds, as read back from the table. */
    private Long putTime;

    /**
     * The tenant key is companyId in decimal.
     */
    @Override
    public String getMultitenantId() {
        return String.valueOf(companyId);
    }
}
