/*
 * Row model for the reports table: each column-name constant matches a same-named field, and
 * Lombok @Data generates accessors, equals, hashCode and toString, so getters keep the
 * underscores, for example getQuery_string.
 */
package com.valrino.qflex.data;

import lombok.Data;

@Data
public class Report implements IModifiable {
    public static final String REPORT_ID_COL = "report_id";
    public static final String REPORT_TYPE_ID_COL = "report_type_id";
    public static final String NAME_COL = "name";
    public static final String ACTION_COL = "action";
    public static final String QUERY_STRING_COL = "query_string";
    public static final String COMMENTS_COL = "comments";
    public static final String MODIFIED_TM_COL = "modified_tm";
    public static final String MODIFIED_BY_COL = "modified_by";

    public static final String TABLE_NAME = "reports";

    /**
     * Wrapper Long rather than long, so an id that was never set stays null.
     */
    private Long report_id;
    private Long report_type_id;
    private String name;
    private String action;
    private String query_string;
    private String comments;
    private Long modified_tm;
    private String modified_by;

}
