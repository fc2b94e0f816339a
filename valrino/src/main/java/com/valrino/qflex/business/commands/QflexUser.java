/*
 * Carries the user name that QflexInsertCommand and QflexUpdateCommand write into a record's
 * modified_by field after casting the command user to this type; the named constants identify
 * internal processes.
 */
package com.valrino.qflex.business.commands;

import java.io.Serializable;

public class QflexUser implements Serializable {

	/**
	 * These constants are shared instances and setUserName is public, so renaming one changes it
	 * for every holder.
	 */
	public final static QflexUser QFLEX_REFRESH_USER = new QflexUser("qflex_refresh");
	public final static QflexUser QFLEX_EXPRESS_USER = new QflexUser("qflex_express");
	public final static QflexUser QFLEX_COMPRESSION_USER = new QflexUser("qflex_compress");
	public final static QflexUser QFLEX_COLLECTION_USER = new QflexUser("qflex_collect");
	public final static QflexUser QFLEX_QOS_USER = new QflexUser("qflex_qos");
	public final static QflexUser QFLEX_ALERT_USER = new QflexUser("qflex_alert");
	public final static QflexUser QFLEX_CONFIG_COLLECTION_USER = new QflexUser("qflex_conf_collect");
	public final static QflexUser QFLEX_CONFIG_DEPLOY_USER = new QflexUser("qflex_conf_deploy");
	public final static QflexUser QFLEX_PURGER_USER = new QflexUser("qflex_purger");
	public final static QflexUser QFLEX_WBI_USER = new QflexUser("qflex_wbi");
	public final static QflexUser QFLEX_Q_MESSAGES_COLLECTION_USER = new QflexUser("qflex_q_msg_collect");
	
	// fallback user when no user is set
	public final static QflexUser QFLEX_ANON_USER = new QflexUser("qflex_anon");

	
	private String userName;

	/**
	 * Leaves userName null until setUserName is called, so a command stamping this user would
	 * write null into modified_by.
	 */
	public QflexUser() {
	}

	public QflexUser(String userName) {
		this.userName = userName;
	}

	/**
	 * Returns the data member userName.
	 * 
	 * @return userName
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * Sets the data member userName
	 * 
	 * @param userName
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

}
