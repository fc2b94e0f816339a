/*
 * Gives static access to one lazily created Spring application context, loaded from
 * spring/applicationContext.xml on the classpath. It fetches named beans from that context: an SSH
 * session pool, an MQ error file manager and a Properties configuration.
 */
package com.valrino.qflex.util;

import java.util.Properties;

import org.apache.commons.pool2.KeyedObjectPool;
import org.valrino.api.ssh.SshException;
import org.valrino.api.ssh.SshManager;
import org.valrino.api.ssh.jsch.JschSshManager;
import org.valrino.api.ssh.jsch.mq.MqErrorFileManager;
import org.valrino.api.ssh.jsch.pool.JschPoolableKey;
import org.valrino.api.ssh.jsch.pool.JschSessionWrapper;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public final class SpringUtil {

	public static final String SS_KEYSTORE_DIR = "ssl.keystore.dir";
	public static final String SS_REPORT_TEMP_DIR = "report.temp.dir";

	private static ApplicationContext appContext;

	/**
	 * Synchronized so that concurrent first calls build only one context; later calls return the
	 * cached one.
	 */
	public static synchronized ApplicationContext getApplicationContext() {
		if (appContext == null) {
			appContext = 
					new ClassPathXmlApplicationContext("spring/applicationContext.xml");
		}
		return appContext;
	}

	/**
	 * Each call builds a new JschSshManager for the given host and credentials, and all of these
	 * managers draw sessions from the one shared pool bean.
	 */
	public static SshManager getSshManager(String host, int port, String user, String password,
			String dataRoot) throws SshException {

		ApplicationContext appContext = getApplicationContext();
		@SuppressWarnings("unchecked")
		KeyedObjectPool<JschPoolableKey, JschSessionWrapper> sshSessionPool =
		(KeyedObjectPool<JschPoolableKey, JschSessionWrapper>)appContext.getBean("sshSessionPool");
		return new JschSshManager(sshSessionPool, host, port, user, password, dataRoot);
	}

	public static MqErrorFileManager getMqErrorFileManager() {
		ApplicationContext appContext = getApplicationContext();
		// An unknown bean name makes getBean throw, and a bean of another type fails at the cast.
		return (MqErrorFileManager) appContext.getBean("mqErrorFileManager");
	}

	public static Properties getQflexConfiguration() {
		ApplicationContext appContext = getApplicationContext();
		return (Properties) appContext.getBean("qflexConfiguration");
	}
	
	
	

}
