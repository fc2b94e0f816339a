/*
 * Holds one wmbi_subscriptions row as a mutable bean. Each column name constant matches a field of
 * the same name. Lombok's @Data generates getters, setters, equals, hashCode and toString over
 * every instance field.
 */
package com.valrino.qflex.data;

import lombok.Data;

@Data
public class WmbiSubscription implements IModifiable
{
	  /**
	   * Each constant's text equals the name of the field it pairs with, so rename both together.
	   */
	  final static public String WMBI_SUBSCRIPTION_ID_COL="wmbi_subscription_id";
	  final static public String WMBI_BROKER_ID_COL="wmbi_broker_id";
	  final static public String WMBI_USER_ID_COL="wmbi_user_id";
	  final static public String WMBI_TOPIC_ID_COL="wmbi_topic_id";
	  final static public String CLIENT_ID_COL="client_id";
	  final static public String SUBSCRIPTION_POINT_COL="subscription_point";
	  final static public String FILTER_COL="filter";
	  final static public String PERSISTENT_IND_COL="persistent_ind";
	  final static public String LOCAL_ONLY_IND_COL="local_only_ind";
	  final static public String PUB_ON_REQ_ONLY_IND_COL="pub_on_req_only_ind";
	  final static public String INFORM_ID_RET_IND_COL="inform_id_ret_ind";
	  final static public String EXPIRY_TM_COL="expiry_tm";
	  final static public String CREATE_TM_COL="create_tm";
	  final static public String TEMP_DYNO_QUEUE_COL="temp_dyno_queue";
	  final static public String CLIENT_CONTEXT_COL="client_context";
	  final static public String MODIFIED_TM_COL="modified_tm";
	  final static public String MODIFIED_BY_COL="modified_by";
	  final static public String TABLE_NAME="wmbi_subscriptions";

	    /**
	     * Lombok keeps the underscores when naming accessors, giving getWmbi_subscription_id and
	     * setWmbi_subscription_id.
	     */
	    private Long              wmbi_subscription_id;
	    private Long              wmbi_broker_id;
	    private Long              wmbi_user_id;
	    private Long              wmbi_topic_id;
	    private String            client_id;
	    private String            subscription_point;
	    private String            filter;
	    /**
	     * The four _ind flags and temp_dyno_queue are boxed Integer, so an unset value stays null
	     * rather than 0, and unboxing a null one into an int throws NullPointerException.
	     */
	    private Integer           persistent_ind;
	    private Integer           local_only_ind;
	    private Integer           pub_on_req_only_ind;
	    private Integer           inform_id_ret_ind;
	    private Long              expiry_tm;
	    private Long              create_tm;
	    private Integer           temp_dyno_queue;
	    private String            client_context;
	    private Long              modified_tm;
	    private String            modified_by;
}
