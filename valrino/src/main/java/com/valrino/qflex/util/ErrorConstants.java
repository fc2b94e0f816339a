/*
 * Groups integer error codes by application area, with each area taking its own numeric band, such
 * as 100-105 for alerts and 800-804 for queues. Because this is an interface of public static
 * final int fields, a class can implement it and use the names unqualified. The values are
 * compile-time constants and are copied into the classes that use them, so a changed number takes
 * effect only after those classes are recompiled.
 */
package com.valrino.qflex.util;

/**
 * Class to hold the various error codes in a single place.
 */

public interface ErrorConstants {
	/**
	 * Codes 1 and 10-15 are generic; every code from 100 up sits under an area heading.
	 */
	public static final int UNEXPECTED_ERROR = 1;
	public static final int FIND_BY_PK_ERROR = 10;
	public static final int FIND_ALL_ERROR = 11;
	public static final int FIND_RECORD_ERROR = 12;
	public static final int FIND_RECORDS_ERROR = 13;
	public static final int FIND_ALL_IN_ERROR = 14;
  public static final int QUERY_ERROR = 15;
	// alert action errors
	public static final int ALERTS_DELETE_ERROR = 100;
	/**
	 * Alert codes occupy 100-105 with 103 unassigned, so new alert codes can take 103 or 106-149
	 * without reaching the broker band at 150.
	 */
	public static final int ALERT_UPDATE_ERROR = 101;
	public static final int ALERTS_SEARCH_ERROR = 102;
	public static final int VIEW_ALERT_ERROR = 104;
	public static final int VIEW_ALERTS_ERROR = 105;
	// broker errors
	public static final int BROKER_DELETE_ERROR = 150;
	/**
	 * Broker codes run 150-154, and 155-174 stay unassigned before the browser band.
	 */
	public static final int BROKER_UPDATE_ERROR = 151;
	public static final int BROKER_CREATE_ERROR = 152;
	public static final int VIEW_BROKERS_ERROR = 153;
	public static final int VIEW_BROKER_ERROR = 154;
	// browser action errors
	public static final int VIEW_BROWSER_ERROR = 175;
	public static final int VIEW_Q_MSG_ERROR = 176;
	public static final int BROWSE_Q_ERROR = 177;
	public static final int SAVE_Q_MESSAGES_ERROR = 178;
	public static final int PUT_MESSAGE_ON_QUEUE_ERROR = 179;
	public static final int PURGE_Q_MESSAGES_ERROR = 180;
	// log file viewer action errors
	public static final int VIEW_LOG_FILE_VIEWER_ERROR = 185;
	public static final int VIEW_LOG_FILE_ERROR = 186;
	// channel action errors
	public static final int CHANNEL_DELETE_ERROR = 201;
	/**
	 * Channel codes begin at 201 rather than 200 and end at 205; collections follow at 210.
	 */
	public static final int CHANNEL_UPDATE_ERROR = 202;
	public static final int CHANNEL_CREATE_ERROR = 203;
	public static final int VIEW_CHANNEL_ERROR = 204;
	public static final int VIEW_CHANNELS_ERROR = 205;
	// collection action errors
	public static final int COLLECTION_DELETE_ERROR = 210;
	/**
	 * Collection codes skip 212, and the config monitoring band below repeats this layout 40
	 * higher.
	 */
	public static final int COLLECTIONS_CREATE_FOR_ALL_QMS_ERROR = 211;
	public static final int COLLECTIONS_START_ERROR = 213;
	public static final int COLLECTIONS_STOP_ERROR = 214;
	public static final int COLLECTION_UPDATE_FOR_QM_ERROR = 215;
	public static final int COLLECTION_CREATE_FOR_QM_ERROR = 216;
	public static final int VIEW_COLLECTIONS_ERROR = 217;
	public static final int VIEW_COLLECTION_ERROR = 218;
	public static final int NEW_COLLECTION_ERROR = 219;
		// operations action errors
	public static final int VIEW_OPERATIONS_ERROR = 225;
	//config monitoring action errors
	public static final int CONFIG_COLLECTIONS_DELETE_ERROR = 250;
	/**
	 * Each config monitoring code equals its collection counterpart plus 40: start 213 becomes
	 * 253, and view 218 becomes 258. NEW_COLLECTION_ERROR 219 has no counterpart, so 259 is free.
	 */
	public static final int CONFIG_COLLECTIONS_CREATE_FOR_ALL_QMS_ERROR = 251;
	public static final int CONFIG_COLLECTIONS_START_ERROR = 253;
	public static final int CONFIG_COLLECTIONS_STOP_ERROR = 254;
	public static final int CONFIG_COLLECTION_UPDATE_FOR_QM_ERROR = 255;
	public static final int CONFIG_COLLECTION_CREATE_FOR_QM_ERROR = 256;
	public static final int VIEW_CONFIG_COLLECTIONS_ERROR = 257;
	public static final int VIEW_CONFIG_COLLECTION_ERROR = 258;
	// config change action errors
	public static final int CONFIG_CHANGE_APPROVE_ERROR = 260;
	/**
	 * Config change codes 260-271 run in this order: approve, then reject for each object type,
	 * then deploy for each type and overall, then the change log, then attribute views for each
	 * type.
	 */
	public static final int QMANAGER_CONFIG_CHANGE_REJECT_ERROR = 261;
	public static final int QUEUE_CONFIG_CHANGE_REJECT_ERROR = 262;
	public static final int CHANNEL_CONFIG_CHANGE_REJECT_ERROR = 263;
	public static final int QMANAGER_CONFIG_CHANGE_DEPLOY_ERROR = 264;
	public static final int QUEUE_CONFIG_CHANGE_DEPLOY_ERROR = 265;
	public static final int CHANNEL_CONFIG_CHANGE_DEPLOY_ERROR = 266;
	public static final int CONFIG_CHANGE_DEPLOY_ERROR = 267;
	public static final int VIEW_CONFIG_CHANGE_LOG_ERROR = 268;
	public static final int VIEW_QM_CONFIG_ATTRS_ERROR = 269;
	public static final int VIEW_Q_CONFIG_ATTRS_ERROR = 270;
	public static final int VIEW_CHANNEL_CONFIG_ATTRS_ERROR = 271;
	// company action errors
	public static final int COMPANY_UPDATE_ERROR = 300;
	// principal action errors
	public static final int PRINCIPAL_DELETE_ERROR = 310;
	/**
	 * Principal codes 310-314 follow delete, update, create, view one, view many, the same order
	 * the channel and queue manager bands use.
	 */
	public static final int PRINCIPAL_UPDATE_ERROR = 311;
	public static final int PRINCIPAL_CREATE_ERROR = 312;
	public static final int VIEW_PRINCIPAL_ERROR = 313;
	public static final int VIEW_PRINCIPALS_ERROR = 314;
	// executionGroup action errors
	public static final int EXEC_GROUP_DELETE_ERROR = 320;
	/**
	 * Execution group codes stop at 323, leaving 324-329 free before the node code at 330.
	 */
	public static final int EXEC_GROUP_UPDATE_ERROR = 321;
	public static final int EXEC_GROUP_CREATE_ERROR = 322;
	public static final int VIEW_EXEC_GROUP_ERROR = 323;
	// node action errors
	public static final int VIEW_NODE_ERROR = 330;
	// terminal action errors
	public static final int VIEW_TERMINAL_ERROR = 335;
	// flow action errors
	public static final int FLOW_DELETE_ERROR = 350;
	public static final int FLOW_UPDATE_ERROR = 351;
	public static final int FLOW_CREATE_ERROR = 352;
	public static final int VIEW_FLOW_ERROR = 352; // same as FLOW_CREATE_ERROR
	// statistics sub action errors
	public static final int VIEW_STATS_SUB_ERROR = 360;
	// message purger action errors 
	public static final int MESSAGE_PURGERS_DELETE_ERROR = 375;
	/**
	 * Message purger codes span 375-380, with plural names for delete, start, stop, create and
	 * force clean, and a singular name for update.
	 */
	public static final int MESSAGE_PURGERS_START_ERROR = 376;
	public static final int MESSAGE_PURGERS_STOP_ERROR = 377;
	public static final int MESSAGE_PURGER_UPDATE_ERROR = 378;
	public static final int MESSAGE_PURGERS_CREATE_ERROR = 379;
	public static final int MESSAGE_PURGERS_FORCE_CLEAN_ERROR = 380;
	// monitor action errors
	public static final int MONITOR_DELETE_ERROR = 400;
	/**
	 * Monitor codes cover 400-408 with 406 unassigned. Both MONITOR_DELETE_ERROR and
	 * MONITORS_DELETE_ERROR exist, one singular and one plural, with the distinct values 400 and
	 * 403.
	 */
	public static final int MONITOR_UPDATE_ERROR = 401;
	public static final int MONITORS_CREATE_ERROR = 402;
	public static final int MONITORS_DELETE_ERROR = 403;
	public static final int MONITORS_START_ERROR = 404;
	public static final int MONITORS_STOP_ERROR = 405;
	public static final int VIEW_MONITOR_ERROR = 407;
	public static final int VIEW_MONITORS_ERROR = 408;
	// monitor template action errors
	public static final int MONITOR_TEMPLATE_DELETE_ERROR = 450;
	/**
	 * Monitor template codes 450-454 follow delete, update, create, view one, view many; RSS at
	 * 600 leaves 455-599 free.
	 */
	public static final int MONITOR_TEMPLATE_UPDATE_ERROR = 451;
	public static final int MONITOR_TEMPLATE_CREATE_ERROR = 452;
	public static final int VIEW_MONITOR_TEMPLATE_ERROR = 453;
	public static final int VIEW_MONITOR_TEMPLATES_ERROR = 454;

	// rss action errors
	public static final int RSS_ERROR = 600;
	
	//topology action errors
	public static final int TOPOLOGY_VIEW_ERROR = 650;
	
	// queue manager action errors
	public static final int QMANAGER_DELETE_ERROR = 700;
	/**
	 * Queue manager codes span 700-705, with CREATE_QMANAGERS_LIMITATION_ERROR added at 705 after
	 * the five usual actions.
	 */
	public static final int QMANAGER_UPDATE_ERROR = 701;
	public static final int QMANAGER_CREATE_ERROR = 702;
	public static final int VIEW_QMANAGER_ERROR = 703;
	public static final int VIEW_QMANAGERS_ERROR = 704;
	public static final int CREATE_QMANAGERS_LIMITATION_ERROR = 705;
	
	// queue action errors
	public static final int QUEUE_DELETE_ERROR = 800;
	/**
	 * Queue codes 800-804 put the single-queue view at 801, between delete and update.
	 */
	public static final int VIEW_QUEUE_ERROR = 801;
	public static final int QUEUE_UPDATE_ERROR = 802;
	public static final int QUEUE_CREATE_ERROR = 803;
	public static final int VIEW_QUEUES_ERROR = 804;

    // message purger policy action errors
    public static final int VIEW_MESSAGE_PURGER_POLICIES_ERROR = 805;
    /**
     * Message purger policy codes share the 800s with queues, at 805-806, instead of starting a
     * band of their own.
     */
    public static final int VIEW_MESSAGE_PURGER_POLICY_ERROR = 806;
    
    // polling policy action errors
    public static final int POLLING_POLICIES_DELETE_ERROR = 825;
    public static final int POLLING_POLICY_UPDATE_ERROR = 826;
    public static final int POLLING_POLICY_CREATE_ERROR = 827;
    public static final int VIEW_POLLING_POLICY_ERROR = 828;
    public static final int VIEW_POLLING_POLICIES_ERROR = 829;
	
	// report action errors
	public static final int PROCESS_DETAILED_QM_REPORT_ERROR = 850;
	/**
	 * Report codes fill 850-869 with no gaps, the widest band; 870-874 stay free before the
	 * problem report code at 875.
	 */
	public static final int PROCESS_DETAILED_Q_REPORT_ERROR = 851;
	public static final int PROCESS_QM_REPORT_BY_DATETIME_REPORT_ERROR = 852;
	public static final int PROCESS_QM_REPORT_BY_INTERVAL_REPORT_ERROR = 853;
	public static final int PROCESS_QMS_REPORT_BY_DATETIME_REPORT_ERROR = 854;
	public static final int PROCESS_QMS_REPORT_BY_INTERVAL_REPORT_ERROR = 855;
	public static final int PROCESS_QS_COMPARISON_REPORT_ERROR = 856;
	public static final int PROCESS_ACTIVITY_SUMMARY_REPORT_ERROR = 857;
	public static final int VIEW_QM_STATS_REPORT_ERROR = 858;
	public static final int VIEW_QMS_STATS_REPORT_ERROR = 859;
	public static final int DELETE_REPORTS_ERROR = 860;
	public static final int VIEW_APPS_STATS_REPORT_ERROR = 861;
	public static final int PROCESS_DETAILED_APP_REPORT_ERROR = 862;
	public static final int PROCESS_APP_REPORT_BY_DATETIME_REPORT_ERROR = 863;
	public static final int PROCESS_APPS_REPORT_BY_DATETIME_REPORT_ERROR = 864;
	public static final int PROCESS_APPS_REPORT_BY_INTERVAL_REPORT_ERROR = 865;
	public static final int PROCESS_APP_REPORT_BY_INTERVAL_REPORT_ERROR = 866;
	public static final int VIEW_REPORTS_FOR_SCHEDULING_ERROR = 867;
	public static final int PROCESS_DETAILED_CHANNEL_REPORT_ERROR = 868;
	public static final int PROCESS_CURRENT_QUEUE_DEPTH_REPORT_ERROR = 869;
	
	// problem action errors
	public static final int CREATE_PROBLEM_REPORT_ERROR = 875;
	
	// recovery action action errors
	public static final int RECOVERY_ACTIONS_DELETE_ERROR = 890;
	/**
	 * Recovery action codes 890-894 keep the delete, update, create, view one, view many order.
	 */
	public static final int RECOVERY_ACTION_UPDATE_ERROR = 891;
	public static final int RECOVERY_ACTION_CREATE_ERROR = 892;
	public static final int VIEW_RECOVERY_ACTION_ERROR = 893;
	public static final int VIEW_RECOVERY_ACTIONS_ERROR = 894;
	
	// application action errors
	public static final int APPLICATIONS_DELETE_ERROR = 900;
	/**
	 * Application codes 900-904 follow the common five-action order, then add destination
	 * assignment at 905 and destination deletion at 906.
	 */
	public static final int APPLICATION_UPDATE_ERROR = 901;
	public static final int APPLICATION_CREATE_ERROR = 902;
	public static final int VIEW_APPLICATION_ERROR = 903;
	public static final int VIEW_APPLICATIONS_ERROR = 904;
  public static final int ASSIGN_DESTINATIONS_ERROR = 905;
  public static final int APP_DESTINATIONS_DELETE_ERROR = 906;
	
	// alert cleanup action errors
  public static final int ALERT_CLEANUP_CREATE_ERROR = 950;
  /**
   * Alert cleanup codes 950-953 run create, delete by application, delete, view; message cleanup
   * repeats this order at 970-973 with company in place of application.
   */
  public static final int ALERT_CLEANUP_DELETE_BY_APP_ERROR = 951;
  public static final int ALERT_CLEANUP_DELETE_ERROR = 952;
  public static final int ALERT_CLEANUP_VIEW_ERROR = 953;  
  
  // message cleanup action errors
  public static final int MESSAGE_CLEANUP_CREATE_ERROR = 970;
  public static final int MESSAGE_CLEANUP_DELETE_BY_COMPANY_ERROR = 971;
  public static final int MESSAGE_CLEANUP_DELETE_ERROR = 972;
  public static final int MESSAGE_CLEANUP_VIEW_ERROR = 973;
	
	// property action errors
	public static final int PROPERTIES_UPDATE_ERROR = 1000;
	/**
	 * Codes from 1000 up have four digits: properties at 1000, WMBI subscriptions at 1100, WMBI
	 * reports at 1150, then 1200, 1210, 1300 and 1400.
	 */
	public static final int VIEW_PROPERTIES_ERROR = 1001;
	
	// WMBI statisticsSubscription action errors
	public static final int WMBI_STATS_SUBS_DELETE_ERROR = 1100;
	public static final int WMBI_STATS_SUB_COLLECT_ERROR = 1101;
	public static final int WMBI_STATS_SUBS_START_ERROR = 1102;
	public static final int WMBI_STATS_SUBS_STOP_ERROR = 1103;
	public static final int WMBI_STATS_SUB_CREATE_ERROR = 1104;
	// WMBI report action errrors
	public static final int WMBI_VIEW_NODE_CPU_STATS_BY_FLOW_ERROR = 1150;
	public static final int WMBI_PROCESS_NODE_CPU_STATS_SUMMARY_BY_FLOW_ERROR = 1151;
	public static final int WMBI_PROCESS_FLOW_STATS_SUMMARY_BY_BROKER_ERROR = 1152;
	public static final int WMBI_VIEW_FLOW_STATS_ACTIVITY_BY_BROKER_REPORT_ERROR = 1153;
	public static final int WMBI_PROCESS_FLOW_DETAIL_REPORT_ERROR = 1154;
	public static final int WMBI_PROCESS_NODE_DETAIL_REPORT_ERROR = 1155;
	
	// statCleanUpInterval action errrors
	public static final int STAT_CLEANUP_INTERVAL_UPDATE_ERROR = 1200;
	
	// ldap properties action errrors
	public static final int LDAP_DISPLAY_PROPERTIES_ERROR = 1210;
	/**
	 * LDAP codes sit just after the stat cleanup interval code, at 1210-1211.
	 */
	public static final int LDAP_UPDATE_PROPERTIES_ERROR = 1211;

  // statConsumer action errrors
  public static final int STAT_CONSUMER_DELETE_ERROR = 1300;
  /**
   * Stat consumer codes 1300-1304 run delete, view, update, create, list.
   */
  public static final int STAT_CONSUMER_VIEW_ERROR = 1301;
  public static final int STAT_CONSUMER_UPDATE_ERROR = 1302;
  public static final int STAT_CONSUMER_CREATE_ERROR = 1303;
  public static final int STAT_CONSUMERS_LIST_ERROR = 1304;

  // statMapper action errrors
  public static final int STAT_MAPPER_DELETE_ERROR = 1400;
  /**
   * Stat mapper codes repeat the stat consumer order 100 higher, so each mapper code equals its
   * consumer counterpart plus 100: create 1303 becomes 1403.
   */
  public static final int STAT_MAPPER_VIEW_ERROR = 1401;
  public static final int STAT_MAPPER_UPDATE_ERROR = 1402;
  public static final int STAT_MAPPER_CREATE_ERROR = 1403;
  public static final int STAT_MAPPERS_LIST_ERROR = 1404;
}
