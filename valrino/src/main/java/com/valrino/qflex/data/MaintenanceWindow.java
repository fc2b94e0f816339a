package com.valrino.qflex.data;

import lombok.Data;

/**
 * A period of downtime that should be ignored for a qmanager.
 *
 */
@Data
public class MaintenanceWindow implements IModifiable {
	/** The name of the maintenance_window_id column */
	public static final String MAINTENANCE_WINDOW_ID_COL = "maintenance_window_id";

	/** The name of the qmanager_id column */
	public static final String QMANAGER_ID_COL = "qmanager_id";

	/** The name of the start_policy_id column */
	public static final String START_POLICY_ID_COL = "start_policy_id";

	/** The name of the end_policy_id column */
	public static final String END_POLICY_ID_COL = "end_policy_id";

	/** The name of the description column */
	public static final String DESCRIPTION_COL = "description";

	/** Name of the modified_tm column */
	public static final String MODIFIED_TM_COL = IModifiable.MODIFIED_TM_COL;

	/** Name of the modified_by column */
	public static final String MODIFIED_BY_COL = IModifiable.MODIFIED_BY_COL;

	/** The name of the underlying table */
	public static final String TABLE_NAME = "maintenance_window_policies";

	private Long maintenance_window_id;
	
	private Long qmanager_id;
	
	/**
	 * Held independently of startWindowPolicy, and neither setter updates the other. Code that
	 * loads or changes a start policy must set both.
	 */
	private Long start_policy_id;
	
	/**
	 * Same rule as start_policy_id, paired with endWindowPolicy.
	 */
	private Long end_policy_id;
	
	private String description;
	
	/**
	 * Modification timestamp exposed through IModifiable; null until assigned.
	 */
	private Long modified_tm;
	
	private String modified_by;

	/** The policy object that specifies when the window starts. */
	private PollingPolicy startWindowPolicy;
	
	/** The policy object that specifies when the window ends. */
	private PollingPolicy endWindowPolicy;

	/*
	 * Getter Section
	 */
	public Long getMaintenance_window_id() {
		return maintenance_window_id;
	}

	public Long getQmanager_id() {
		return qmanager_id;
	}
	
	public Long getStart_policy_id() {
		return start_policy_id;
	}

	public Long getEnd_policy_id() {
		return end_policy_id;
	}

	public String getDescription() {
		return description;
	}

	public Long getModified_tm() {
		return modified_tm;
	}

	public String getModified_by() {
		return modified_by;
	}

	public PollingPolicy getStartWindowPolicy() {
		return startWindowPolicy;
	}

	public PollingPolicy getEndWindowPolicy() {
		return endWindowPolicy;
	}

	/*
	 * Setter Section
	 */
	public void setMaintenance_window_id(Long maintenance_window_id) {
		this.maintenance_window_id = maintenance_window_id;
	}

	public void setQmanager_id(Long qmanager_id) {
		this.qmanager_id = qmanager_id;
	}
	
	public void setStart_policy_id(Long start_policy_id) {
		this.start_policy_id = start_policy_id;
	}

	public void setEnd_policy_id(Long end_policy_id) {
		this.end_policy_id = end_policy_id;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setModified_tm(Long modified_tm) {
		this.modified_tm = modified_tm;
	}

	public void setModified_by(String modified_by) {
		this.modified_by = modified_by;
	}

	/**
	 * Replaces only the object; start_policy_id keeps its previous value.
	 */
	public void setStartWindowPolicy(PollingPolicy startWindowPolicy) {
		this.startWindowPolicy = startWindowPolicy;
	}

	/**
	 * Replaces only the object; end_policy_id keeps its previous value.
	 */
	public void setEndWindowPolicy(PollingPolicy endWindowPolicy) {
		this.endWindowPolicy = endWindowPolicy;
	}

	
}
