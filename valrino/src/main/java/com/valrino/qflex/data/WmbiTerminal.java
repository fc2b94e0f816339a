/*
 * Holds one wmbi_terminals row as a Lombok @Data bean with column name constants matching its
 * fields, plus a WmbiNode object.
 */
package com.valrino.qflex.data;

import lombok.Data;

@Data
public class WmbiTerminal implements IModifiable {
	  final static public String WMBI_TERMINAL_ID_COL="wmbi_terminal_id";
	  final static public String WMBI_NODE_ID_COL="wmbi_node_id";
	  final static public String TERMINAL_NM_COL="terminal_nm";
	  final static public String TERMINAL_TP_COL="terminal_tp";
	  final static public String MODIFIED_TM_COL="modified_tm";
	  final static public String MODIFIED_BY_COL="modified_by";
	  final static public String TABLE_NAME="wmbi_terminals";

	    private Long wmbi_terminal_id;
	    private Long wmbi_node_id;
	    private String terminal_nm;
	    private String terminal_tp;
	    private Long modified_tm;
	    private String modified_by;
	    
	    /**
	     * No column constant covers node; it sits beside wmbi_node_id, and the generated equals,
	     * hashCode and toString include it.
	     */
	    private WmbiNode    node;
}
