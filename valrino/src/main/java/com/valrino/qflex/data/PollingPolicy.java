/*
 * Holds one row of the polling_policies table, whose text fields carry the parts of a cron-style
 * schedule, and builds schedule strings from them. The constructor presets months and seconds. The
 * two getters join minutes, hours, days of month and days of week into a Quartz form and a plain
 * cron form.
 */
package com.valrino.qflex.data;

import lombok.Data;

@Data
public class PollingPolicy implements IModifiable {
    public static final String POLLING_POLICY_ID_COL = "polling_policy_id";
    public static final String POLLING_POLICY_NM_COL = "polling_policy_nm";
    public static final String COMPANY_ID_COL = "company_id";
    public static final String MINUTES_COL = "minutes";
    public static final String HOURS_COL = "hours";
    public static final String DAYS_OF_WEEK_COL = "days_of_week";
    public static final String DAYS_OF_MONTH_COL = "days_of_month";
    public static final String MONTHS_COL = "months";
    public static final String SECONDS_COL = "seconds";
    public static final String MODIFIED_TM_COL = "modified_tm";
    public static final String MODIFIED_BY_COL = "modified_by";
    public static final String TABLE_NAME = "polling_policies";

    private Long polling_policy_id;
    private String polling_policy_nm;
    private Long company_id;
    private String minutes;
    private String hours;
    private String days_of_week;
    private String days_of_month;
    private String months;
    private String seconds;
    private Long modified_tm;
    private String modified_by;

    /**
     * New policies start with months "*" and seconds "0", but neither expression builder reads
     * these fields, since both write those positions as literals.
     */
    public PollingPolicy() {
        setMonths("*");
        setSeconds("0");
    }

    /**
     * Seconds are fixed at 0 and month at *, so minutes "5", hours "2", days_of_month "?" and
     * days_of_week "MON" give "0 5 2 ? * MON". String concatenation turns a null part into the
     * text null.
     */
    public String getQuartzCronExpression() {
        return "0 " + getMinutes() + " " + getHours() + " " + getDays_of_month() + " * " + getDays_of_week();
    }

    /**
     * Same fields without the seconds part and with a leading space, so the example above yields "
     * 5 2 ? * MON".
     */
    public String getCronExpression() {
        return " " + getMinutes() + " " + getHours() + " " + getDays_of_month() + " * " + getDays_of_week();
    }

}
