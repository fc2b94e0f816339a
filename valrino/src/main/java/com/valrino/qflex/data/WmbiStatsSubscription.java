/*
 * Holds one row of the wmbi_stats_subscriptions table, linking a broker to one subscribed object
 * by id and numeric type code, with a status and node and thread level flags. Lombok @Data
 * generates snake_case accessors for the column fields. The three hand-written getters turn the
 * raw stored codes into enums.
 */
package com.valrino.qflex.data;

import com.valrino.qflex.data.enums.YesNoTypeEnum;

import lombok.Data;

import org.valrino.api.mb.ibm.enums.SubscriptionTypeEnum;

/**
 * 
 * Object that tracks what object is being collected from WMBI broker
 */
@Data
public class WmbiStatsSubscription implements IModifiable {

	public static final String WMBI_STATS_SUBSCRIPTION_ID_COL = "wmbi_stats_subscription_id";
	public static final String WMBI_BROKER_ID_COL = "wmbi_broker_id";
	public static final String SUBSCRIPTION_OBJECT_ID_COL = "subscription_object_id";
	public static final String SUBSCRIPTION_OBJECT_TP_COL = "subscription_object_tp";
	public static final String STATUS_COL = "status";
	public static final String NODE_LEVEL_COL = "node_level";
	public static final String THREAD_LEVEL_COL = "thread_level";
	public static final String MODIFIED_TM_COL = "modified_tm";
	public static final String MODIFIED_BY_COL = "modified_by";
	public static final String TABLE_NAME = "wmbi_stats_subscriptions";
	
	private Long wmbi_stats_subscription_id;
	private Long wmbi_broker_id;
	private Long subscription_object_id;
	private Integer subscription_object_tp;
	private Integer status;
	private String node_level;
	private String thread_level;
	private Long modified_tm;
	private String modified_by;
	
	/**
	 * Reuses CollectionPolicy's status codes, so a subscription and a collection policy give the
	 * same meaning to the status column.
	 */
	public static final Integer STARTED_STATUS = CollectionPolicy.STARTED_STATUS;
	public static final Integer STOPPED_STATUS = CollectionPolicy.STOPPED_STATUS;
	
	
	//lookups
	private WmbiBroker broker;
	/**
	 * Unlike the fields above, the lookup fields have no column constant, and this one is typed
	 * Object.
	 */
	private Object subscriptionObject;
	
	
	/**
	 * Turns the stored integer type code into its enum through SubscriptionTypeEnum.getEnum.
	 */
	public SubscriptionTypeEnum getSubscriptionType() {
		return SubscriptionTypeEnum.getEnum(getSubscription_object_tp());
	}
	
	/**
	 * Uses a camelCase name, so it sits beside the Lombok getter getNode_level, which still
	 * returns the raw string.
	 */
	public YesNoTypeEnum getNodeLevel() {
		return YesNoTypeEnum.getEnum(getNode_level());
	}
	
	public YesNoTypeEnum getThreadLevel() {
		return YesNoTypeEnum.getEnum(getThread_level());
	}
}
