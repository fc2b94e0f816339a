/*
 * Maps one row of the config_object_changes table to a mutable bean. Each *_COL constant names a
 * column, and the field with the same name holds its value. Lombok supplies the accessors,
 * toString, and equals and hashCode over all fields. The constructor sets defaults for status and
 * sub_revision_num, so a new change is unsynced with sub-revision 0 before any setter runs.
 */
package com.valrino.qflex.data;

/**
 * Represents configuration object version corresponding to change
 *
 */
@lombok.EqualsAndHashCode
@lombok.ToString
public class ConfigObjectChange implements IModifiable{
	/**
	 * Configuration change id column name.
	 */
	public static final String CONFIG_OBJECT_CHANGE_ID_COL = "config_object_change_id";
	public static final String CONFIG_OBJECT_TYPE_ID_COL = "config_object_type_id";
	public static final String CONFIG_OBJECT_ID_COL = "config_object_id";
	public static final String RELEASE_NUM_COL = "release_num";
	public static final String REVISION_NUM_COL = "revision_num";
	public static final String CHANGED_TM_COL = "changed_tm";
	public static final String STATUS_COL = "status";
	public static final String CHANGE_NM_COL = "change_nm";
	public static final String SUB_REVISION_NUM_COL = "sub_revision_num";

	public static final String MODIFIED_TM_COL = "modified_tm";
	public static final String MODIFIED_BY_COL = "modified_by";
	public static final String USER_ID_COL = "user_id";

	public static final String TABLE_NAME = "config_object_changes";

	/**
	 * Key of this row, and also the value that ConfigDeployPolicy holds in its field of the same
	 * name.
	 */
	@lombok.Getter
	@lombok.Setter
	private Long config_object_change_id;
	@lombok.Getter
	@lombok.Setter
	private Long config_object_type_id;
	@lombok.Getter
	@lombok.Setter
	private Long config_object_id;
	@lombok.Getter
	@lombok.Setter
	private Integer release_num;
	@lombok.Getter
	@lombok.Setter
	private Integer revision_num;
	@lombok.Getter
	@lombok.Setter
	private Long changed_tm;
	@lombok.Getter
	@lombok.Setter
	private Integer status;
	@lombok.Getter
	@lombok.Setter
	private String change_nm;
	/**
	 * Starts at 0 from the constructor rather than null.
	 */
	@lombok.Getter
	@lombok.Setter
	private Integer sub_revision_num;
	@lombok.Getter
	@lombok.Setter
	private Long modified_tm;
	@lombok.Getter
	@lombok.Setter
	private String modified_by;
	@lombok.Getter
	@lombok.Setter
	private String user_id;

    /**
     * Values for config_object_type_id. They are Long to match that field, so compare them with
     * equals.
     */
    public static final Long QUEUE_CONFIGURATION = 1L;
    public static final Long QMANAGER_CONFIGURATION = 2L;
    public static final Long CHANNEL_CONFIGURATION = 3L;

    /**
     * Values for status. A new change takes UNSYNC_STATUS (1) until it is set to SYNC_STATUS (2).
     */
    public static final Integer SYNC_STATUS = 2;
    public static final Integer UNSYNC_STATUS = 1;

	/**
	 * Both defaults are set here so that a freshly built change can be stored without filling in
	 * status or sub_revision_num.
	 */
	public ConfigObjectChange() {
		setStatus(UNSYNC_STATUS);
		setSub_revision_num(0);
	}
}
