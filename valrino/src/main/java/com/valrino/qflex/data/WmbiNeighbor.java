/*
 * Carries one neighbor record tied to a broker, with a column-name constant for each field,
 * spelled like that field. Lombok @Data supplies its accessors, equals, hashCode and toString.
 */
package com.valrino.qflex.data;

import lombok.Data;

/**
 * Contains WMBI Neighbor information
 */

@Data
public class WmbiNeighbor implements IModifiable {
    public static final String WMBI_NEIGHBOR_ID_COL = "wmbi_neighbor_id";
    public static final String WMBI_BROKER_ID_COL = "wmbi_broker_id";
    public static final String UUID_COL = "uuid";
    public static final String NEIGHBOR_NM_COL = "neighbor_nm";
    public static final String MODIFIED_TM_COL = "modified_tm";
    public static final String MODIFIED_BY_COL = "modified_by";

    // table name
    public static final String TABLE_NAME = "wmbi_neighbors";

    private Long wmbi_neighbor_id;
    /**
     * Links to the broker by id only; no broker object is held here.
     */
    private Long wmbi_broker_id;
    private String uuid;
    private String neighbor_nm;
    private Long modified_tm;
    private String modified_by;
}
