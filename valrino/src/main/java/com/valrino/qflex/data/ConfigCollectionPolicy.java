/*
 * A record for one row of config_collection_policies, with its table and column names as
 * constants. The constructor starts every new policy in the stopped state. Its status values come
 * from CollectionPolicy, so both classes share the same codes. intervalType and qmanager are extra
 * properties that no column backs.
 */
package com.valrino.qflex.data;

import lombok.Data;

@Data
public class ConfigCollectionPolicy implements IModifiable {

	// CONSTANTS - TABLE STRUCTURE
	
	public static final String CONFIG_COLLECTION_POLICY_ID_COL = "config_collection_policy_id";
	public static final String QMANAGER_ID_COL = "qmanager_id";
	public static final String INTERVAL_TYPE_ID_COL = "interval_type_id";
	public static final String INTERVAL_VAL_COL = "interval_val";
	public static final String STATUS_COL = "status";
	public static final String QUEUE_FILTER_COL = "queue_filter";
	public static final String CHANNEL_FILTER_COL = "channel_filter";
	public static final String MODIFIED_TM_COL = "modified_tm";
	public static final String MODIFIED_BY_COL = "modified_by";
	
	public static final String TABLE_NAME = "config_collection_policies";
	
	// COLUMN VARIABLES
	
	private Long config_collection_policy_id;
	private Long qmanager_id;
	private Long interval_type_id;
	/**
	 * Read together with interval_type_id, which gives the interval's type.
	 */
	private Long interval_val;
	private Integer status;
	private String queue_filter;
	private String channel_filter;
	private Long modified_tm;
	private String modified_by;
	
	// STATUS CONSTANTS 
	
	public static final Integer STARTED_STATUS = CollectionPolicy.STARTED_STATUS;
	public static final Integer STOPPED_STATUS = CollectionPolicy.STOPPED_STATUS;
	
	// VIRTUAL PROPERTIES
	
	private IntervalType intervalType;
	private Qmanager qmanager;
	
	/**
	 * Sets the status to stopped on creation, so a policy stays inactive until its status is
	 * changed.
	 */
	public ConfigCollectionPolicy()
	{
		setStatus(STOPPED_STATUS);
	}
	
}
