/*
 * Row model for the stat_mappers table: each constant names the column for the same-named field,
 * and Lombok @Data generates snake-case accessors such as getStat_type, plus field-based equals
 * and hashCode.
 */
package com.valrino.qflex.data;

import lombok.Data;

@Data
public class StatisticsMapper implements IModifiable {
    public static final String MAPPER_ID_COL = "mapper_id";
    public static final String CONSUMER_ID_COL = "consumer_id";
    /**
     * The constant is named STATISTICS_TYPE_COL, but the column and field are stat_type.
     */
    public static final String STATISTICS_TYPE_COL = "stat_type";
    public static final String PATTERN_COL = "pattern";
    public static final String STATUS_COL = "status";
    public static final String MODIFIED_TM_COL = "modified_tm";
    public static final String MODIFIED_BY_COL = "modified_by";

    public static final String TABLE_NAME = "stat_mappers";

    private Long mapper_id;
    private Long consumer_id;
    private String stat_type;
    private String pattern;
    private Integer status;
    private Long modified_tm;
    private String modified_by;

}
