/*
 * Declares the names of the application's SLF4J loggers and creates one shared Logger per name
 * when the class loads. Every name except the root one starts with "Qflex.", so in backends that
 * treat dotted names as a hierarchy each logger sits under the global "Qflex" logger. Such loggers
 * inherit its settings unless they are configured separately. Code logs through the static Logger
 * fields, while the name constants let configuration or other lookups reach the same loggers.
 */
package com.valrino.qflex.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Convenience class for retrieving standard Qflex loggers
 */
public class QflexLoggerFactory {

	/**
	// LOGGER NAMES
	*/

	public static final String QFLEX_LOGGER_NAME = "Qflex";
	/**
	 * Names share the "Qflex." prefix, and a new logger should keep it to stay under the global
	 * logger.
	 */
	public static final String ORM_LOGGER_NAME = "Qflex.OrmLogger";
	public static final String COLLECTION_LOGGER_NAME = "Qflex.CollectionLogger";
	public static final String SEARCH_LOGGER_NAME = "Qflex.SearchLogger";
	public static final String COMPRESSION_LOGGER_NAME = "Qflex.CompressionLogger";
	public static final String PURGER_LOGGER_NAME = "Qflex.PurgerLogger";
	public static final String MQ_LOGGER_NAME = "Qflex.MQLogger";
	public static final String MONITOR_LOGGER_NAME = "Qflex.MonitorLogger";
	public static final String WMBI_LOGGER_NAME = "Qflex.WmbiLogger";
	public static final String JMX_LOGGER_NAME = "Qflex.JmxLogger";
	public static final String CLEANUP_LOGGER_NAME = "Qflex.CleanupLogger";
	public static final String REFRESH_LOGGER_NAME = "Qflex.RefreshLogger";
	public static final String Q_MESSAGE_COLLECTION_LOGGER_NAME = "Qflex.QueueMessageCollectionLogger";
	public static final String LDAP_LOGGER_NAME = "Qflex.LdapLogger";
	public static final String REMOTE_STAT_LOGGER_NAME = "Qflex.RemoteStatLogger";
	
	/**
	// GLOBAL QFLEX LOGGER
	*/

	public static final Logger QFLEX_LOGGER = LoggerFactory.getLogger(QFLEX_LOGGER_NAME);
	
	/**
	// STANDARD QFLEX LOGGERS
	*/

	public static final Logger ORM_LOGGER = LoggerFactory.getLogger(ORM_LOGGER_NAME);
	/**
	 * Each field is created once from its matching name constant, so changing a constant renames
	 * that logger for every caller.
	 */
	public static final Logger PURGER_LOGGER = LoggerFactory.getLogger(PURGER_LOGGER_NAME);
	
	public static final Logger COLLECTION_LOGGER = LoggerFactory.getLogger(COLLECTION_LOGGER_NAME);
	
	public static final Logger SEARCH_LOGGER = LoggerFactory.getLogger(SEARCH_LOGGER_NAME);

	public static final Logger COMPRESSION_LOGGER = LoggerFactory.getLogger(COMPRESSION_LOGGER_NAME);
	public static final Logger MQ_LOGGER = LoggerFactory.getLogger(MQ_LOGGER_NAME);
	public static final Logger MONITOR_LOGGER = LoggerFactory.getLogger(MONITOR_LOGGER_NAME);
	public static final Logger WMBI_LOGGER = LoggerFactory.getLogger(WMBI_LOGGER_NAME);
	public static final Logger JMX_LOGGER = LoggerFactory.getLogger(JMX_LOGGER_NAME);
	public static final Logger CLEANUP_LOGGER = LoggerFactory.getLogger(CLEANUP_LOGGER_NAME);
	public static final Logger REFRESH_LOGGER = LoggerFactory.getLogger(REFRESH_LOGGER_NAME);
	/**
	 * The field is named differently from its constant, Q_MESSAGE_COLLECTION_LOGGER_NAME, so a
	 * search by one name will not find the other.
	 */
	public static final Logger QUEUE_MESSAGE_COLLECTION_LOGGER = LoggerFactory.getLogger(Q_MESSAGE_COLLECTION_LOGGER_NAME);
	public static final Logger LDAP_LOGGER = LoggerFactory.getLogger(LDAP_LOGGER_NAME);
	public static final Logger REMOTE_STAT_LOGGER = LoggerFactory.getLogger(REMOTE_STAT_LOGGER_NAME);
}
