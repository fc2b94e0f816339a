/*
 * Holds one flow record: each column-name constant is spelled like the snake_case field it names,
 * so row-mapping code can pair them. Lombok @Data generates getters, setters, equals, hashCode and
 * toString over every field. Those fields include the linked exec group and node list, which have
 * no column constant.
 */
package com.valrino.qflex.data;

import com.valrino.qflex.data.enums.ObjectStatusEnum;
import lombok.Data;

import java.util.Collections;
import java.util.List;

@Data
public class WmbiFlow implements IModifiable {
    public static final String WMBI_FLOW_ID_COL = "wmbi_flow_id";
    public static final String WMBI_EXEC_GROUP_ID_COL = "wmbi_exec_group_id";
    public static final String FLOW_NM_COL = "flow_nm";
    public static final String UUID_COL = "uuid";
    public static final String ADDITIONAL_INSTANCES_COL = "additional_instances";
    public static final String COMMIT_COUNT_COL = "commit_count";
    public static final String COMMIT_INTERVAL_COL = "commit_interval";
    public static final String COORD_TRANSACTION_IND_COL = "coord_transaction_ind";
    public static final String STATUS_COL = "status";

    public static final String MODIFIED_TM_COL = "modified_tm";
    public static final String MODIFIED_BY_COL = "modified_by";

    // table name
    public static final String TABLE_NAME = "wmbi_flows";

    private Long wmbi_flow_id;
    private Long wmbi_exec_group_id;
    private String flow_nm;
    private String uuid;
    private Integer additional_instances;
    private Integer commit_count;
    private Integer commit_interval;
    private Integer coord_transaction_ind;
    private Integer status;
    private Long modified_tm;
    private String modified_by;

    private WmbiExecGroup execGroup;
    /**
     * Starts as the shared immutable empty list, so nodes must be attached by passing a new list
     * to setNodes; calling add on the default throws UnsupportedOperationException.
     */
    private List<WmbiNode> nodes = Collections.emptyList();

    /**
     * Every new flow starts enabled, and the status field stores the enum's value rather than the
     * enum itself.
     */
    public WmbiFlow() {
        this.setStatus(ObjectStatusEnum.ENABLED.getValue());
    }
}
