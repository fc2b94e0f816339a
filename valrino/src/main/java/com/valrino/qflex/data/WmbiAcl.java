/*
 * Holds one row of the wmbi_acls table: fields for broker, topic and user ids, the publish,
 * subscribe and persistent indicators, and the modified time and user. Lombok supplies getters,
 * setters, toString and equals/hashCode over these fields, and the *_COL and TABLE_NAME constants
 * name the matching columns and table.
 */
package com.valrino.qflex.data;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * WmbiAcl class encapsulates a row in the wmbi_acls table.
 */
@Getter
@ToString
@EqualsAndHashCode
public class WmbiAcl implements IModifiable {

    public static final String WMBI_ACL_ID_COL    = "wmbi_acl_id";
    public static final String WMBI_BROKER_ID_COL = "wmbi_broker_id";
    public static final String WMBI_TOPIC_ID_COL  = "wmbi_topic_id";
    public static final String WMBI_USER_ID_COL   = "wmbi_user_id";
    public static final String PUBLISH_IND_COL    = "publish_ind";
    public static final String SUBSCRIBE_IND_COL  = "subscribe_ind";
    public static final String PERSISTENT_IND_COL = "persistent_ind";
    public static final String MODIFIED_TM_COL    = "modified_tm";
    public static final String MODIFIED_BY_COL    = "modified_by";

    public static final String TABLE_NAME = "wmbi_acls";

    @Setter
    private Long       wmbi_acl_id;
    @Setter
    private Long       wmbi_broker_id;
    @Setter
    private Long       wmbi_topic_id;
    @Setter
    private Long       wmbi_user_id;
    /**
     * The indicators are boxed Integer values, so each can be null when unset.
     */
    @Setter
    private Integer    publish_ind;
    @Setter
    private Integer    subscribe_ind;
    @Setter
    private Integer    persistent_ind;
    @Setter
    private Long       modified_tm;
    @Setter
    private String     modified_by;

}
