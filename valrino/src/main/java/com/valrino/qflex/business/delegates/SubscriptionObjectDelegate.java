/*
 * Resolves a broker statistics subscription to the object it targets, which is the broker itself,
 * an execution group or a flow, chosen by the subscription type. Groups and flows are loaded by
 * primary key through DAOs from DaoFactory and then linked to the subscription's broker. A flow
 * also gets its loaded execution group attached, so callers receive a connected graph. Any other
 * subscription type yields null.
 */
package com.valrino.qflex.business.delegates;

import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.WmbiExecGroup;
import com.valrino.qflex.data.WmbiFlow;
import com.valrino.qflex.data.WmbiStatsSubscription;
import com.valrino.wbi.business.daos.ExecGroupDAO;
import com.valrino.wbi.business.daos.FlowDAO;

import org.valrino.api.command.CommandException;
import org.valrino.api.mb.ibm.enums.SubscriptionTypeEnum;

public class SubscriptionObjectDelegate {

	private FlowDAO flowDao;
	
	private ExecGroupDAO execGroupDAO;
	
	public SubscriptionObjectDelegate() {
		this.execGroupDAO = DaoFactory.getExecGroupDao();
		this.flowDao = DaoFactory.getFlowDao();
	}
	
	public Object findSubscriptionObject(WmbiStatsSubscription sub) throws CommandException {
		Object subObject = null;
		WmbiExecGroup group = null;
		WmbiFlow flow = null;
		SubscriptionTypeEnum subscriptionType = sub.getSubscriptionType();
		if (SubscriptionTypeEnum.BROKER_TYPE.equals(subscriptionType)) {
			subObject = sub.getBroker();
		} else if (SubscriptionTypeEnum.EXEC_GROUP_TYPE.equals(subscriptionType)){
			group = execGroupDAO.findByPK(sub.getSubscription_object_id());
			group.setBroker(sub.getBroker());
			subObject = group;
		} else if (SubscriptionTypeEnum.FLOW_TYPE.equals(subscriptionType)){
			flow = flowDao.findByPK(sub.getSubscription_object_id());
			// The group is found from the flow's own exec group id, not from the subscription, and
			// is then given the subscription's broker.
			group = execGroupDAO.findByPK(flow.getWmbi_exec_group_id());
			group.setBroker(sub.getBroker());
			flow.setExecGroup(group);
			subObject = flow;
		}
		return subObject;
	}
}
