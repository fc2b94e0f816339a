package com.valrino.qflex.data;

import lombok.Data;

/**
 * Row of the monitors_alert_types link table: an alert type assigned to a monitor or to a
 * monitor template.
 */
@Data
public class MonitorsAlertType implements IModifiable {
    public static final String MONITORS_ALERT_TYPE_ID_COL = "monitors_alert_type_id";
    public static final String MONITOR_ID_COL = "monitor_id";
    public static final String MONITOR_TEMPLATE_ID_COL = "monitor_template_id";
    public static final String ALERT_TYPE_ID_COL = "alert_type_id";
    public static final String MODIFIED_TM_COL = "modified_tm";
    public static final String MODIFIED_BY_COL = "modified_by";
    public static final String TABLE_NAME = "monitors_alert_types";

    private Long monitors_alert_type_id;
    private Long monitor_id;
    private Long monitor_template_id;
    private Long alert_type_id;
    private Long modified_tm;
    private String modified_by;

}
