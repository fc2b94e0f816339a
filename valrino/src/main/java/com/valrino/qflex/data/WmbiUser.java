/*
 * Holds one wmbi_users row as a Lombok @Data bean whose column name constants match its field
 * names.
 */
package com.valrino.qflex.data;

import lombok.Data;

@Data
public class WmbiUser implements IModifiable {
	  final static public String WMBI_USER_ID_COL="wmbi_user_id";
	  final static public String WMBI_USER_TYPE_ID_COL="wmbi_user_type_id";
	  final static public String USERNAME_COL="username";
	  final static public String MODIFIED_TM_COL="modified_tm";
	  final static public String MODIFIED_BY_COL="modified_by";
	  final static public String TABLE_NAME="wmbi_users";

	    /**
	     * Ids are boxed Long, so an unset id stays null instead of becoming 0.
	     */
	    private Long              wmbi_user_id;
	    private Long              wmbi_user_type_id;
	    private String            username;
	    private Long              modified_tm;
	    private String            modified_by;
}
