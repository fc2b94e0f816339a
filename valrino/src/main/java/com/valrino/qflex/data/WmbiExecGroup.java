/*
 * Mutable row model for the wmbi_exec_groups table, where wmbi_broker_id links each group to its
 * parent broker row. The broker and flows fields are reference properties with no column constant.
 */
package com.valrino.qflex.data;

import com.valrino.qflex.data.enums.ObjectStatusEnum;
import lombok.Data;

import java.util.Collections;
import java.util.List;

@Data
public class WmbiExecGroup implements IModifiable {
  public static final String WMBI_EXEC_GROUP_ID_COL = "wmbi_exec_group_id";
  public static final String WMBI_BROKER_ID_COL = "wmbi_broker_id";
  public static final String UUID_COL = "uuid";
  public static final String EXEC_GROUP_NM_COL = "exec_group_nm";
  public static final String STATUS_COL = "status";

  public static final String MODIFIED_TM_COL = "modified_tm";
  public static final String MODIFIED_BY_COL = "modified_by";

  public static final String TABLE_NAME = "wmbi_exec_groups";

  private Long wmbi_exec_group_id;
  private Long wmbi_broker_id;
  private String uuid;
  private String exec_group_nm;
  private Integer status;
  private Long modified_tm;
  private String modified_by;

  // reference properties
  private WmbiBroker broker;
  /**
   * This default list is immutable, so replace it through setFlows instead of adding to it.
   */
  private List<WmbiFlow> flows = Collections.emptyList();

  /**
   * The default status comes from ObjectStatusEnum.ENABLED, not from the broker's started and
   * stopped values.
   */
  public WmbiExecGroup() {
    setStatus(ObjectStatusEnum.ENABLED.getValue());
  }
}
