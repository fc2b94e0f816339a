/*
 * Maps one application_destinations row linking an application_id to a destination_id with a type,
 * purpose and name. Lombok @Data supplies accessors and equality over every field, and the
 * constants name the table and its columns.
 */
package com.valrino.qflex.data;

import lombok.Data;

@Data
public class ApplicationDestination {


    public static final String APPLICATION_DESTINATION_ID_COL = "application_destination_id";
    public static final String APPLICATION_ID_COL = "application_id";
    public static final String DESTINATION_ID_COL = "destination_id";
    public static final String DESTINATION_TYPE_COL = "destination_type_id";
    public static final String DESTINATION_PURPOSE_TYPE_ID_COL = "destination_purpose_type_id";
    public static final String DESTINATION_NM_COL = "destination_nm";
    public static final String MODIFIED_TM_COL = "modified_tm";
    public static final String MODIFIED_BY_COL = "modified_by";

    public static final String TABLE_NAME = "application_destinations";

    private Long application_destination_id;
    private Long application_id;
    private Long destination_id;
    private Integer destination_type_id;
    private Integer destination_purpose_type_id;
    private String destination_nm;
    private Long modified_tm;
    private String modified_by;

    /**
     * The destination_type_id value that marks a queue destination; the queue field beside it
     * holds the matching Queue object and has no column of its own.
     */
    public static final Integer DESTINATION_TYPE_QUEUE = 1;
    private Queue queue;
}
