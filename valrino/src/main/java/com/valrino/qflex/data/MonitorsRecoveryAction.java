/*
 * Holds one row of the monitors_recovery_actions table, pairing a monitor or monitor template with
 * a recovery action. The *_COL constants give the column names that match the fields, and Lombok's
 * @Data supplies the accessors, equals, hashCode and toString.
 */
package com.valrino.qflex.data;

import lombok.Data;

/**
 * Unlike the polling policy types, this class does not implement IModifiable.
 */
@Data
public class MonitorsRecoveryAction {
    public static final String MODIFIED_BY_COL = "modified_by";
    public static final String MODIFIED_TM_COL = "modified_tm";
    public static final String MONITOR_ID_COL = "monitor_id";
    public static final String MONITOR_TEMPLATE_ID_COL = "monitor_template_id";
    public static final String MONITORS_RECOVERY_ACTION_ID_COL = "monitors_recovery_action_id";
    public static final String RECOVERY_ACTION_ID_COL = "recovery_action_id";
    public static final String TABLE_NAME = "monitors_recovery_actions";

    private String modified_by;
    private Long modified_tm;
    private Long monitor_id;
    private Long monitor_template_id;
    private Long monitors_recovery_action_id;
    private Long recovery_action_id;


}
