/*
 * Maps one row of the config_deploy_policies table to a mutable bean. Each *_COL constant names a
 * column, and a field of the same name holds that column's value. Lombok generates the accessors,
 * a toString, and equals and hashCode over every field. A new instance starts in pending status.
 */
package com.valrino.qflex.data;

/**
 * Represents configuration object version of change deployment volume.
 *
 */
@lombok.EqualsAndHashCode
@lombok.ToString
public class ConfigDeployPolicy implements IModifiable{
	/**
	 * Deploy policy id column name.
	 */
	public static final String CONFIG_DEPLOY_POLICY_ID_COL = "config_deploy_policy_id";
	public static final String CONFIG_OBJECT_CHANGE_ID_COL = "config_object_change_id";
	public static final String TARGET_QMANAGER_ID_COL = "target_qmanager_id";
	public static final String STATUS_COL = "status";
	public static final String DEPLOY_TM_COL = "deploy_tm";

	public static final String MODIFIED_TM_COL = "modified_tm";
	public static final String MODIFIED_BY_COL = "modified_by";

	public static final String TABLE_NAME = "config_deploy_policies";

	@lombok.Getter
	@lombok.Setter
	private Long config_deploy_policy_id;
	/**
	 * Same column name as the key of ConfigObjectChange, so this value refers to a row of
	 * config_object_changes.
	 */
	@lombok.Getter
	@lombok.Setter
	private Long config_object_change_id;
	@lombok.Getter
	@lombok.Setter
	private Long target_qmanager_id;
	@lombok.Getter
	@lombok.Setter
	private Integer status;
	@lombok.Getter
	@lombok.Setter
	private Long deploy_tm;
	@lombok.Getter
	@lombok.Setter
	private Long modified_tm;
	@lombok.Getter
	@lombok.Setter
	private String modified_by;

	/**
	 * Codes stored in status. Compare them with equals, since status is a boxed Integer.
	 */
	public static final Integer COMPLETED_STATUS = 4;
    public static final Integer PROCESSING_STATUS = 2;
    public static final Integer PENDING_STATUS = 1;

	/**
	 * Without this call, status would stay null until it is set, so a new policy would not equal
	 * PENDING_STATUS.
	 */
	public ConfigDeployPolicy() {
		setStatus(PENDING_STATUS);
	}
}
