/*
 * Bridges stored broker, execution-group, flow and statistics-subscription records to the IBM
 * message-broker API objects and back. A broker's connection settings are copied into a new IBM
 * manager context whenever one is needed, either to build a manager through the factory or to
 * build the broker object that anchors an execution group or flow. convertStatsSubscription relies
 * on convertSubscriptionObject to turn its record into the matching API object. The two reverse
 * converters copy only name and UUID back.
 */
package com.valrino.qflex.util;

import com.valrino.qflex.data.WmbiBroker;
import com.valrino.qflex.data.WmbiExecGroup;
import com.valrino.qflex.data.WmbiFlow;
import com.valrino.qflex.data.WmbiStatsSubscription;
import com.valrino.qflex.data.enums.YesNoTypeEnum;

import org.valrino.api.mb.MbExecGroup;
import org.valrino.api.mb.MbMessageBroker;
import org.valrino.api.mb.MbMessageBrokerManager;
import org.valrino.api.mb.MbMessageBrokerManagerContext;
import org.valrino.api.mb.MbMessageFlow;
import org.valrino.api.mb.MbSubscription;
import org.valrino.api.mb.ibm.IBMMbExecGroup;
import org.valrino.api.mb.ibm.IBMMbMessageBroker;
import org.valrino.api.mb.ibm.IBMMbMessageBrokerManagerContext;
import org.valrino.api.mb.ibm.IBMMbMessageBrokerManagerFactory;
import org.valrino.api.mb.ibm.IBMMbMessageFlow;
import org.valrino.api.mb.ibm.IBMMbSubscription;
import org.valrino.api.mb.ibm.enums.SnapshotNodeDataLevelEnum;
import org.valrino.api.mb.ibm.enums.SubscriptionTypeEnum;

/**
 * IBM WebSphere Message Brokers: WmbiBroker, WmbiExecGroup, WmbiFlow.
 */
public final class IBMMbUtil {

	/**
	 * A fresh context is built on every call, so edits to the broker record apply to the next
	 * manager. SSL is on only for a non-null webadmin_ssl above zero: 1 turns it on, while 0 or
	 * null leaves it off.
	 */
	public static MbMessageBrokerManager createMbMessageBrokerManager(final WmbiBroker broker){
		MbMessageBrokerManagerContext ctx = new IBMMbMessageBrokerManagerContext()
		.setBrokerName(broker.getBroker_nm())
		.setBrokerUuid(broker.getUuid())
		.setBrokerVersion(broker.getBroker_version())
		.setWebAdminHost(broker.getWebadmin_host())
		.setWebAdminPort(broker.getWebadmin_port())
		.setWebAdminUsername(broker.getWebadmin_username())
		.setWebAdminPassword(broker.getWebadmin_password())
		.setWebAdminUseSsl(broker.getWebadmin_ssl() != null && broker.getWebadmin_ssl() > 0);
		return IBMMbMessageBrokerManagerFactory.getFactory().createMessageBrokerManager(ctx);
	}


	/**
	 * Node data level is ADVANCED only when the record's node level equals YES_TYPE, and NONE
	 * otherwise, including null. The record id becomes the subscription's string identifier, for
	 * example id 42 gives "42".
	 */
	public static MbSubscription convertStatsSubscription(final WmbiStatsSubscription statsSubscription){
		return new IBMMbSubscription(convertSubscriptionObject(statsSubscription.getSubscriptionObject(), statsSubscription.getSubscriptionType()),
				statsSubscription.getSubscriptionType(),
				YesNoTypeEnum.YES_TYPE.equals(statsSubscription.getNodeLevel()) ? SnapshotNodeDataLevelEnum.ADVANCED : SnapshotNodeDataLevelEnum.NONE,
						String.valueOf(statsSubscription.getWmbi_stats_subscription_id()));
	}


	/**
	 * Converts Object based on SubscriptionTypeEnum
	 */
	public static Object convertSubscriptionObject(final Object subscriptionObject, final SubscriptionTypeEnum subscriptionType){
		WmbiBroker broker;
		MbMessageBrokerManagerContext context;
		WmbiExecGroup group;
		WmbiFlow flow;

		// This stays null when the type is null or matches none of the three branches, so callers
		// receive null rather than an exception.
		Object mbSubscriptionObject = null;
		if(SubscriptionTypeEnum.BROKER_TYPE.equals(subscriptionType)){
			// The cast assumes the object matches the declared subscription type; a mismatch
			// throws ClassCastException.
			broker = (WmbiBroker)subscriptionObject;
			context = new IBMMbMessageBrokerManagerContext()
			.setBrokerName(broker.getBroker_nm())
			.setBrokerUuid(broker.getUuid())
			.setBrokerVersion(broker.getBroker_version())
			.setWebAdminHost(broker.getWebadmin_host())
			.setWebAdminPort(broker.getWebadmin_port())
			.setWebAdminUsername(broker.getWebadmin_username())
			.setWebAdminPassword(broker.getWebadmin_password())
			.setWebAdminUseSsl(broker.getWebadmin_ssl() != null && broker.getWebadmin_ssl() > 0);
			mbSubscriptionObject = new IBMMbMessageBroker(context);
		} else if(SubscriptionTypeEnum.EXEC_GROUP_TYPE.equals(subscriptionType)){
			group = (WmbiExecGroup)subscriptionObject;
			// The execution group must have its broker loaded, since the connection context is
			// built from that broker.
			broker = group.getBroker();
			context = new IBMMbMessageBrokerManagerContext()
			.setBrokerName(broker.getBroker_nm())
			.setBrokerUuid(broker.getUuid())
			.setBrokerVersion(broker.getBroker_version())
			.setWebAdminHost(broker.getWebadmin_host())
			.setWebAdminPort(broker.getWebadmin_port())
			.setWebAdminUsername(broker.getWebadmin_username())
			.setWebAdminPassword(broker.getWebadmin_password())
			.setWebAdminUseSsl(broker.getWebadmin_ssl() != null && broker.getWebadmin_ssl() > 0);
			MbMessageBroker mbBroker = new IBMMbMessageBroker(context);
			MbExecGroup mbExecGroup = new IBMMbExecGroup(mbBroker, group.getExec_group_nm(), group.getUuid());
			mbExecGroup.setBroker(mbBroker);
			mbSubscriptionObject = mbExecGroup;
		} else if(SubscriptionTypeEnum.FLOW_TYPE.equals(subscriptionType)){
			flow = (WmbiFlow)subscriptionObject;
			group = flow.getExecGroup();
			// A flow reaches its broker through its execution group, so both links must be
			// present. The result is a flow inside a group inside a broker built from that
			// broker's settings.
			broker = group.getBroker();
			context = new IBMMbMessageBrokerManagerContext()
			.setBrokerName(broker.getBroker_nm())
			.setBrokerUuid(broker.getUuid())
			.setBrokerVersion(broker.getBroker_version())
			.setWebAdminHost(broker.getWebadmin_host())
			.setWebAdminPort(broker.getWebadmin_port())
			.setWebAdminUsername(broker.getWebadmin_username())
			.setWebAdminPassword(broker.getWebadmin_password())
			.setWebAdminUseSsl(broker.getWebadmin_ssl() != null && broker.getWebadmin_ssl() > 0);
			MbMessageBroker mbBroker = new IBMMbMessageBroker(context);
			MbExecGroup mbExecGroup = new IBMMbExecGroup(mbBroker, group.getExec_group_nm(), group.getUuid());
			mbExecGroup.setBroker(mbBroker);
			MbMessageFlow mbFlow = new IBMMbMessageFlow(mbExecGroup, flow.getFlow_nm(), flow.getUuid());
			mbFlow.setExecGroup(mbExecGroup);
			mbSubscriptionObject = mbFlow;
		}
		return mbSubscriptionObject;
	}


	/**
	 * Transforms MbExecGroup into WmbiExecGroup.
	 */
	public static WmbiExecGroup convertMbExecGroup(final MbExecGroup mbExecGroup){
		// Only name and UUID are copied; the broker link and every other field of the new record
		// stay unset.
		WmbiExecGroup execGroup = new WmbiExecGroup();
		execGroup.setExec_group_nm(mbExecGroup.getExecGroupName());
		execGroup.setUuid(mbExecGroup.getExecGroupUuid());
		return execGroup;
	}



	/**
	 * Transforms MbMessageFlow into WmbiFlow.
	 */
	public static WmbiFlow convertMbMessageFlow(final MbMessageFlow mbFlow){
		// As with execution groups, only name and UUID are copied, and the flow's execution group
		// stays unset.
		WmbiFlow flow = new WmbiFlow();
		flow.setFlow_nm(mbFlow.getFlowName());
		flow.setUuid(mbFlow.getFlowUuid());
		return flow;
	}

}
