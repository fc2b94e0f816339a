/*
 * Holds one row of the monitors_polling_policies table, which links a monitor or monitor template
 * to a polling policy. The *_COL constants give the column names that match the snake_case fields,
 * and Lombok's @Data supplies the getters, setters, equals, hashCode and toString.
 */
package com.valrino.qflex.data;

import lombok.Data;

@Data
public class MonitorsPollingPolicy implements IModifiable {
    public static final String MONITORS_POLLING_POLICIES_ID_COL = "monitors_polling_policies_id";
    public static final String MONITOR_ID_COL = "monitor_id";
    public static final String POLLING_POLICY_ID_COL = "polling_policy_id";
    public static final String MONITOR_TEMPLATE_ID_COL = "monitor_template_id";
    public static final String MODIFIED_TM_COL = "modified_tm";
    public static final String MODIFIED_BY_COL = "modified_by";
    public static final String TABLE_NAME = "monitors_polling_policies";

    private Long monitors_polling_policies_id;
    private Long monitor_id;
    private Long polling_policy_id;
    private Long monitor_template_id;
    private Long modified_tm;
    private String modified_by;

    /**
     * These two objects have no column constant, and nothing here keeps them in step with
     * monitor_id and polling_policy_id.
     */
    private Monitor monitor;
    private PollingPolicy pollingPolicy;

}
