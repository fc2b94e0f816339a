/*
 * Holds one row of the wmbi_snapshots table: a snapshot's start and end times, its broker id, and
 * who changed it and when. Lombok @Data generates the accessors, equals, hashCode and toString.
 */
package com.valrino.qflex.data;

import lombok.Data;

/**
 * 
 * Object that tracks dates of individual statistics archive
 */
@Data
public class WmbiSnapshot implements IModifiable {

	/**
	 * Each constant holds the same text as the field it names, so renaming a field means changing
	 * its constant too.
	 */
	public static final String WMBI_SNAPSHOT_ID_COL = "wmbi_snapshot_id";
	public static final String START_TM_COL = "start_tm";
	public static final String END_TM_COL = "end_tm";
	public static final String MODIFIED_TM_COL = "modified_tm";
	public static final String MODIFIED_BY_COL = "modified_by";
	public static final String WMBI_BROKER_ID_COL = "wmbi_broker_id";
	public static final String TABLE_NAME = "wmbi_snapshots";
	
	private Long wmbi_snapshot_id;	
	private Long start_tm;
	private Long end_tm;
	private Long modified_tm;
	private String modified_by;
	private Long wmbi_broker_id;
}
