package com.valrino.qflex.util;

import com.valrino.qflex.data.Qmanager;

import org.apache.commons.lang3.StringUtils;
import org.valrino.api.mq.MqException;
import org.valrino.api.mq.MqQmanagerManager;
import org.valrino.api.mq.MqQmanagerManagerContext;
import org.valrino.api.mq.ibm.IBMMqQmanagerManagerFactory;
import org.valrino.api.mq.ibm.enums.WebsphereMQVersionEnum;
import org.valrino.api.mq.ibm.enums.WebspherePlatformEnum;
import org.valrino.api.mq.ibm.enums.WebsphereSSLCipherSpecEnum;

/**
 * IBM WebSphere MQs: Qmanager.
 */
public final class IBMMqUtil {
	
	/**
	 * A cipher spec is passed only when a keystore path or password and a truststore path or
	 * password are both non-blank; otherwise it is null.
	 */
	public static MqQmanagerManager createMqQmanagerManager(final Qmanager qmanager) throws MqException {
		//cipher spec is used only when both keystore and truststore settings are present.
		WebsphereSSLCipherSpecEnum cipherSpec = (StringUtils.isNotBlank(qmanager.getSsl_keystore()) || StringUtils.isNotBlank(qmanager.getSsl_keystore_pwd())) &&
				(StringUtils.isNotBlank(qmanager.getSsl_truststore()) || StringUtils.isNotBlank(qmanager.getSsl_truststore_pwd())) ?
				WebsphereSSLCipherSpecEnum.getEnumOrNull(qmanager.getSsl_cipher_spec()) : null;
		MqQmanagerManagerContext ctx = new MqQmanagerManagerContext(qmanager.getQmanager_nm(), 
				qmanager.getHost_nm(), qmanager.getHost_nm_passive(), qmanager.getPort(), qmanager.getPort_passive(), qmanager.getChannel_nm(),
				qmanager.getCommand_server_qname(), qmanager.getCommand_server_reply_queue(), 
				qmanager.getMca_user(), qmanager.getMca_password(), qmanager.getHost_user(), qmanager.getHost_pwd(), 
				WebspherePlatformEnum.getEnumOrNull(qmanager.getOs()), WebsphereMQVersionEnum.getEnumOrNull(qmanager.getMq_version()),
				qmanager.getSsl_keystore(), qmanager.getSsl_keystore_pwd(), qmanager.getSsl_truststore(), qmanager.getSsl_truststore_pwd(),
				cipherSpec, qmanager.getSsl_peer_nm());
		try {
			MqQmanagerManager manager = IBMMqQmanagerManagerFactory.getFactory().createMqQmanagerManager(ctx);
			// A null manager becomes an MqException, which the catch below also handles.
			if(manager == null){
				throw new MqException("Failed to connect to qmanager (" + qmanager.getQmanager_nm() + ")");
			}
			return manager;
		} catch(Exception e){
			// Every failure is logged with its stack trace here; the rethrown MqException keeps the
			// MQ reason code and the client's MQException of the failure, or the failure itself
			// where it has none.
			QflexLoggerFactory.MQ_LOGGER.error(e.getMessage(), e);
			throw new MqException("Failed to connect to qmanager (" + qmanager.getQmanager_nm() + ")" + e.getMessage(),
					e instanceof MqException ? ((MqException) e).getErrorCode() : 0,
					e instanceof MqException && e.getCause() != null ? e.getCause() : e);
		}
	}
}
