/*
 * Maps one collection_policies row for a queue manager: how often to collect (interval type and
 * value), whether collection runs, and name filters for objects and channels. Lombok @Data
 * generates accessors and equality over all fields, including the linked intervalType and qmanager
 * objects.
 */
package com.valrino.qflex.data;

import lombok.Data;

/**
 * Collection policy of a queue manager: polling interval, status and filters.
 */
@Data
public class CollectionPolicy implements IModifiable {

    public final static String COLLECTION_POLICY_ID_COL = "collection_policy_id";
    public final static String QMANAGER_ID_COL = "qmanager_id";
    public final static String INTERVAL_TYPE_ID_COL = "interval_type_id";
    public final static String INTERVAL_VAL_COL = "interval_val";
    public final static String STATUS_COL = "status";
    public final static String FILTER_COL = "filter";
    public final static String CHANNEL_FILTER_COL = "channel_filter";
    public final static String MODIFIED_TM_COL = "modified_tm";
    public final static String MODIFIED_BY_COL = "modified_by";

    public final static String TABLE_NAME = "collection_policies";

    private Long collection_policy_id;
    private Long qmanager_id;
    private Long interval_type_id;
    private Long interval_val;
    private Integer status;
    private String filter;
    private String channel_filter;
    private Long modified_tm;
    private String modified_by;

    public final static Integer STARTED_STATUS = 1;
    public final static Integer STOPPED_STATUS = 0;

    private IntervalType intervalType;

    private Qmanager qmanager;


    /**
     * New policies start at STOPPED_STATUS (0), so collection stays off until status becomes
     * STARTED_STATUS (1).
     */
    public CollectionPolicy() {
        setStatus(STOPPED_STATUS);
    }

}
