/*
 * Holds a node id as the request key and a node object as the result; both start null and change
 * only through the setters.
 */
package com.valrino.wbi.business.commands.nodes.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;
import com.valrino.qflex.data.WmbiNode;

public class ViewNodeTO extends AbstractTransferObject {
	private Long wmbi_node_id;
	private WmbiNode node;

	public Long getWmbi_node_id() {
		return wmbi_node_id;
	}

	public WmbiNode getNode() {
		return node;
	}

	public void setWmbi_node_id(Long wmbi_node_id) {
		this.wmbi_node_id = wmbi_node_id;
	}

	public void setNode(WmbiNode node) {
		this.node = node;
	}

}
