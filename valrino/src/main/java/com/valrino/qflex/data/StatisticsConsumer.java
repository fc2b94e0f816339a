/*
 * Holds one row of the stat_consumers table: each *_COL constant names the column read into or
 * written from the field of the same name, and Lombok's @Data generates the getters, setters,
 * equals, hashCode and toString from those fields.
 */
package com.valrino.qflex.data;

import lombok.Data;

/**
 * A statistics consumer (cons_type LOGSTASH, GRAYLOG or LOG) of a company; config holds its
 * serialized settings. Status 1 means enabled.
 */
@Data
public class StatisticsConsumer implements IModifiable {
    public static final String CONSUMER_ID_COL = "consumer_id";
    public static final String COMPANY_ID_COL = "company_id";
    public static final String CONS_TYPE_COL = "cons_type";
    public static final String NAME_COL = "name";
    public static final String DESCRIPTION_COL = "description";
    public static final String PATTERN_COL = "pattern";
    public static final String CONFIG_COL = "config";
    public static final String STATUS_COL = "status";
    public static final String MODIFIED_TM_COL = "modified_tm";
    public static final String MODIFIED_BY_COL = "modified_by";
    public static final String TABLE_NAME = "stat_consumers";

    /**
     * All fields are boxed or reference types, so a column that was never set stays null rather
     * than zero or false.
     */
    private Long consumer_id;
    private Long company_id;
    private String cons_type;
    private String name;
    private String description;
    private String pattern;
    private String config;
    private Integer status;
    private Long modified_tm;
    private String modified_by;

}
