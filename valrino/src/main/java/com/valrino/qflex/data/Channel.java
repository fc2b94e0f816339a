/*
 * Represents one row of the channels table, whose equality comes from queue manager id and trimmed
 * channel name, not channel_id. A new instance starts ENABLED, and getStatusType turns the stored
 * integer back into ObjectStatusEnum. equals and hashCode both trim the name, so they agree inside
 * hash sets and maps.
 */
package com.valrino.qflex.data;

import com.valrino.qflex.data.enums.ObjectStatusEnum;
import lombok.Getter;
import lombok.Setter;

import java.util.Date;

/**
 * A channel of a queue manager. Two channels are equal when they share the
 * queue manager id and the trimmed channel name.
 */
@Getter
@Setter
public class Channel implements IModifiable {

    public final static String CHANNEL_ID_COL = "channel_id";
    public final static String QMANAGER_ID_COL = "qmanager_id";
    public final static String CHANNEL_NM_COL = "channel_nm";
    public final static String CHANNEL_TP_COL = "channel_tp";
    public final static String STATUS_COL = "status";
    public final static String MODIFIED_TM_COL = "modified_tm";
    public final static String MODIFIED_BY_COL = "modified_by";

    public final static String TABLE_NAME = "channels";

    private Long channel_id;
    private Long qmanager_id;
    private String channel_nm;
    private Integer channel_tp;
    private Integer status;
    private Long modified_tm;
    private String modified_by;


    /**
     * Status holds the ENABLED value until setStatus replaces it.
     */
    public Channel() {
        setStatus(ObjectStatusEnum.ENABLED.getValue());
    }

    public ObjectStatusEnum getStatusType() {
        return ObjectStatusEnum.getEnum(getStatus());
    }

    /**
     * Codes stored in channel_tp; they skip 5.
     */
    public final static Integer CHANNEL_SENDER = 1;
    public final static Integer CHANNEL_SERVER = 2;
    public final static Integer CHANNEL_RECEIVER = 3;
    public final static Integer CHANNEL_REQUESTER = 4;
    public final static Integer CHANNEL_SVRCONN = 7;
    public final static Integer CHANNEL_CLNTCONN = 6;
    public final static Integer CHANNEL_CLUSRCVR = 8;
    public final static Integer CHANNEL_CLUSSDR = 9;

    private Qmanager qmanager;

    private Date alterationDate;

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Channel) {
            Channel ch = (Channel)obj;
            // Needs non-null qmanager_id and channel_nm on both sides; "CH1  " and "CH1" under
            // qmanager_id 5 are equal, the same name under 6 is not.
            return ch.getQmanager_id().equals(getQmanager_id()) && ch.getChannel_nm().trim().equals(getChannel_nm().trim());
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = qmanager_id.hashCode();
        // Hashes the trimmed name, so "CH1  " and "CH1" under one qmanager_id hash alike, matching
        // equals.
        result = 31 * result + channel_nm.trim().hashCode();
        return result;
    }

    @Override
    public String toString() {
        // Gives name:qmanagerId, e.g. "CH1:5", with the name untrimmed.
        return getChannel_nm() + ":" + getQmanager_id();
    }
}
