/*
 * Row model for report_schedules that ties a report to a polling policy through their ids; Lombok
 * @Data supplies accessors, equals and hashCode.
 */
package com.valrino.qflex.data;

import lombok.Data;

@Data
public class ReportSchedule {
    public static final String ID_COL = "id";
    public static final String REPORT_ID_COL = "report_id";
    public static final String POLLING_POLICY_ID_COL = "polling_policy_id";
    public static final String EMAIL_LIST_COL = "email_list";

    public static final String TABLE_NAME = "report_schedules";

    private Long id;
    private Long report_id;
    private Long polling_policy_id;
    private String email_list;
}
