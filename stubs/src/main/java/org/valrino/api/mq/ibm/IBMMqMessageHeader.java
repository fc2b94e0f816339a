// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.mq.ibm;

import static org.valrino.api.mq.ibm.enums.MqMessageHeaderOptionEnum.*;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HexFormat;

import com.ibm.mq.MQMD;
import com.ibm.mq.constants.MQConstants;

import org.valrino.api.mq.MqMessageHeader;
import org.valrino.api.mq.ibm.enums.MqMessageHeaderMessageTypeEnum;
import org.valrino.api.mq.ibm.enums.MqMessageHeaderOptionEnum;
import org.valrino.api.mq.ibm.enums.MqMessageHeaderPersistenceTypeEnum;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

/** A copy of a message's MQMD, or the MQMD fields to put a new message with. */
@Getter
public class IBMMqMessageHeader implements MqMessageHeader {

    private static final long serialVersionUID = 1L;
    private static final HexFormat HEX = HexFormat.of().withUpperCase();

    private String accountingToken;
    private String applicationId;
    private String applicationOrigin;
    private Integer backoutCount;
    private Integer characterSet;
    @Setter
    private String correlationId;
    private Integer encoding;
    @Setter
    private Integer expiry;
    private Integer feedback;
    private String groupId;
    private Integer messageFlags;
    @Setter
    private String messageFormat;
    private Integer messageSequenceNumber;
    @Setter
    private MqMessageHeaderMessageTypeEnum messageType;
    private Integer offset;
    private Integer originalLength;
    @Setter
    private MqMessageHeaderPersistenceTypeEnum persistence;
    private Integer priority;
    private String putApplicationName;
    private Long putTime;
    @Setter
    private String replyToQmanagerName;
    @Setter
    private String replyToQueueName;
    private String userId;
    @Getter(AccessLevel.NONE)
    private int report;

    public IBMMqMessageHeader() {
    }

    public IBMMqMessageHeader(MQMD md) {
        accountingToken = HEX.formatHex(md.accountingToken);
        applicationId = md.applicationIdData.trim();
        applicationOrigin = md.applicationOriginData.trim();
        backoutCount = md.backoutCount;
        characterSet = md.characterSet;
        correlationId = HEX.formatHex(md.correlationId);
        encoding = md.encoding;
        expiry = md.expiry;
        feedback = md.feedback;
        groupId = HEX.formatHex(md.groupId);
        messageFlags = md.messageFlags;
        messageFormat = md.format.trim();
        messageSequenceNumber = md.messageSequenceNumber;
        messageType = MqMessageHeaderMessageTypeEnum.getEnum(md.messageType);
        offset = md.offset;
        originalLength = md.originalLength;
        persistence = MqMessageHeaderPersistenceTypeEnum.getEnum(md.persistence);
        priority = md.priority;
        putApplicationName = md.putApplicationName.trim();
        putTime = md.putDateTime == null ? null : md.putDateTime.getTimeInMillis();
        replyToQmanagerName = md.replyToQueueManagerName.trim();
        replyToQueueName = md.replyToQueueName.trim();
        userId = md.userId.trim();
        report = md.report;
    }

    /** Sets the fields a put takes from the application; unset ones keep the MQMD defaults. */
    void applyTo(MQMD md) {
        if (messageType != null) {
            md.messageType = messageType.getValue();
        }
        if (persistence != null) {
            md.persistence = persistence.getValue();
        }
        if (priority != null) {
            md.priority = priority;
        }
        if (expiry != null) {
            md.expiry = expiry;
        }
        md.format = messageFormat == null || messageFormat.isBlank() ? MQConstants.MQFMT_NONE : messageFormat;
        if (correlationId != null && !correlationId.isBlank()) {
            md.correlationId = toBytes(correlationId.trim());
        }
        md.replyToQueueName = replyToQueueName == null ? "" : replyToQueueName;
        md.replyToQueueManagerName = replyToQmanagerName == null ? "" : replyToQmanagerName;
        md.report = report;
    }

    /** A hex id as its bytes, any other text as its UTF-8 bytes, padded or cut to the 24 bytes of an MQ id. */
    static byte[] toBytes(String id) {
        byte[] bytes = id.length() % 2 == 0 && id.matches("[0-9A-Fa-f]{2,48}") ? HEX.parseHex(id)
                : id.getBytes(StandardCharsets.UTF_8);
        return Arrays.copyOf(bytes, MQConstants.MQ_CORREL_ID_LENGTH);
    }

    @Override
    public Integer getCodePage() {
        return characterSet;
    }

    @Override
    public MqMessageHeaderOptionEnum getCoa() {
        return find(report, COA_WITH_FULL_DATA, COA_WITH_DATA, COA);
    }

    @Override
    public MqMessageHeaderOptionEnum getCod() {
        return find(report, COD_WITH_FULL_DATA, COD_WITH_DATA, COD);
    }

    @Override
    public MqMessageHeaderOptionEnum getException() {
        return find(report, EXCEPTION_WITH_FULL_DATA, EXCEPTION_WITH_DATA, EXCEPTION);
    }

    @Override
    public MqMessageHeaderOptionEnum getExpiration() {
        return find(report, EXPIRATION_WITH_FULL_DATA, EXPIRATION_WITH_DATA, EXPIRATION);
    }

    @Override
    public MqMessageHeaderOptionEnum getSegment() {
        return messageFlags == null ? null : find(messageFlags, LAST_SEGMENT, SEGMENT, SEGMENTATION_ALLOWED);
    }

    @Override
    public boolean isPan() {
        return (report & MQConstants.MQRO_PAN) != 0;
    }

    @Override
    public boolean isNan() {
        return (report & MQConstants.MQRO_NAN) != 0;
    }

    @Override
    public boolean isPassCorrelationId() {
        return (report & MQConstants.MQRO_PASS_CORREL_ID) != 0;
    }
}
