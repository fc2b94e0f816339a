/*
 * Holds one row of the applications table as a Lombok @Data bean with generated accessors, equals,
 * hashCode and toString. The constants name the table and its columns for queries, and
 * destinations carries the application's ApplicationDestination rows.
 */
package com.valrino.qflex.data;

import lombok.Data;

import java.util.Collections;
import java.util.List;

/**
 * Application is a configuration holder that defines name and type and a list of its destinations
 */
@Data
public class Application {


    public final static String APPLICATION_ID_COL = "application_id";
    public final static String APPLICATION_TYPE_COL = "application_type";
    public final static String APPLICATION_NM_COL = "application_nm";
    public final static String DESCRIPTION_COL = "description";
    public final static String MODIFIED_TM_COL = "modified_tm";
    public final static String MODIFIED_BY_COL = "modified_by";
    public final static String COMPANY_ID_COL = "company_id";

    public final static String TABLE_NAME = "applications";

    private Long application_id;
    private String application_type;
    private String application_nm;
    private String description;
    private Long modified_tm;
    private String modified_by;
    private Long company_id;

    /**
     * Starts as an immutable empty list, so reads never see null, but adding to it throws
     * UnsupportedOperationException; assign a new list through the setter instead.
     */
    private List<ApplicationDestination> destinations = Collections.emptyList();
}
