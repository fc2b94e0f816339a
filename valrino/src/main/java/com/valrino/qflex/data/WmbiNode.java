/*
 * Carries one node record belonging to a flow, with a column-name constant spelled like each
 * stored field. It also holds a back reference to the owning flow object and a terminals list,
 * neither of which has a column constant.
 */
package com.valrino.qflex.data;

import com.valrino.qflex.data.enums.ObjectStatusEnum;
import lombok.Data;

import java.util.Collections;
import java.util.List;

/**
 * Contains WMBI Node information
 */

@Data
public class WmbiNode implements IModifiable {
    public static final String WMBI_NODE_ID_COL = "wmbi_node_id";
    public static final String WMBI_FLOW_ID_COL = "wmbi_flow_id";
    public static final String UUID_COL = "uuid";
    public static final String NODE_NM_COL = "node_nm";
    public static final String NODE_TP_COL = "node_tp";
    public static final String STATUS_COL = "status";

    public static final String MODIFIED_TM_COL = "modified_tm";
    public static final String MODIFIED_BY_COL = "modified_by";

    // table name
    public static final String TABLE_NAME = "wmbi_nodes";

    private Long wmbi_node_id;
    private Long wmbi_flow_id;
    private String uuid;
    private String node_nm;
    private String node_tp;
    private Integer status;
    private Long modified_tm;
    private String modified_by;

    /**
     * Raw List starting as the immutable empty list, so replace it through setTerminals instead of
     * adding to it.
     */
    private List terminals = Collections.emptyList();

    private WmbiFlow flow;

    /**
     * New nodes start enabled, storing the enum's value in status.
     */
    public WmbiNode() {
        this.setStatus(ObjectStatusEnum.ENABLED.getValue());
    }
}
