/*
 * A record for one row of the config_attributes table. Lombok's @Data generates the accessors,
 * equals, hashCode and toString for the fields. The string constants give the table name and the
 * column names that the fields of the same spelling mirror.
 */
package com.valrino.qflex.data;

import lombok.Data;

@Data
public class ConfigAttribute implements IModifiable {

	// TABLE STRUCTURE DATA
	public static final String CONFIG_ATTRIBUTE_ID_COL = "config_attribute_id";
	public static final String CONFIG_OBJECT_CHANGE_ID_COL = "config_object_change_id";
	public static final String CONFIG_ATTRIBUTE_TYPE_ID_COL = "config_attribute_type_id";
	public static final String ATTRIBUTE_VAL_COL = "attribute_val";
	public static final String MODIFIED_TM_COL = "modified_tm";
	public static final String MODIFIED_BY_COL = "modified_by";
	
	public static final String TABLE_NAME = "config_attributes";
	
	// TABLE COLUMN VARIABLES
	
	private Long config_attribute_id;
	/**
	 * Holds the config_object_change_id column, which ties this attribute value to an object
	 * change row.
	 */
	private Long config_object_change_id;
	private Long config_attribute_type_id;
	/**
	 * The value is kept as text whatever the attribute's data type. ConfigAttributeType converts
	 * it to and from other forms.
	 */
	private String attribute_val;
	private Long modified_tm;
	private String modified_by;
	
	// VIRTUAL PROPERTIES
	
	private ConfigAttributeType configAttributeType;
	
	
}
