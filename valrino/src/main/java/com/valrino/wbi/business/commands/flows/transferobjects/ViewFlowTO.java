/*
 * Holds a flow id as the request key and a flow object as the result; both start null and change
 * only through the setters.
 */
package com.valrino.wbi.business.commands.flows.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;
import com.valrino.qflex.data.WmbiFlow;

public class ViewFlowTO extends AbstractTransferObject {
	private Long wmbi_flow_id;
	private WmbiFlow flow;

	public Long getWmbi_flow_id() {
		return wmbi_flow_id;
	}

	public WmbiFlow getFlow() {
		return flow;
	}

	public void setWmbi_flow_id(Long wmbi_flow_id) {
		this.wmbi_flow_id = wmbi_flow_id;
	}

	public void setFlow(WmbiFlow flow) {
		this.flow = flow;
	}

}
