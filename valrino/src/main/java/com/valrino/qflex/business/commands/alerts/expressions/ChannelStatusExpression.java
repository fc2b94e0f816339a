/*
 * Looks up a channel's current status in MQ and stores a readable label for it in the FreeMarker
 * data model. The label comes from the message source, keyed by the numeric status. The manager
 * opened for the lookup is closed in the finally block, and MQ errors are logged and give false.
 */
package com.valrino.qflex.business.commands.alerts.expressions;

import com.valrino.qflex.data.Channel;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.statistics.data.Alert;
import com.valrino.qflex.util.IBMMqUtil;
import com.valrino.qflex.util.QflexLoggerFactory;

import java.util.Map;

import org.valrino.api.mq.MqChannel;
import org.valrino.api.mq.MqException;
import org.valrino.api.mq.MqQmanagerManager;
import org.springframework.context.MessageSource;

/**
 * Implementation the ${channel_sts?if_exists} expression
 *
 */
public class ChannelStatusExpression extends AbstractExpression implements MessageExpression {

	public ChannelStatusExpression(MessageSource messageSource) {
		super(messageSource);
	}

	@Override
	public boolean eval(Monitor monitor, String freemarkerVar, Map<String, Object> sharedData, Map<String, Object> freemarkerRoot, final Alert alert) {
		final Channel channel = (Channel)monitor.getMonitorObject();
		final Qmanager qmanager = monitor.getQmanager();

		MqQmanagerManager mgr = null;
		try {
			mgr = IBMMqUtil.createMqQmanagerManager(qmanager);

			//Find the channel in the MQ.
			MqChannel mqchannel = mgr.getChannel(channel.getChannel_nm());
			if( mqchannel != null) {
				// A status of 3, for example, becomes the key CMQCFC.MQCHS.3, which getMessage
				// resolves in the US locale.
				freemarkerRoot.put(freemarkerVar, getMessage("CMQCFC.MQCHS." + mqchannel.getChannelStatus()));
				return true;
			} else {
				QflexLoggerFactory.MONITOR_LOGGER.warn("Failed to find MqChannel attributes for channel ({})", channel.getChannel_nm() );
			}
		} catch (MqException e) {
			QflexLoggerFactory.MQ_LOGGER.error(e.getMessage(), e);
		} finally {
			// Closing here also covers the early return. mgr stays null if creation failed, so in
			// that case nothing is closed.
			try {
				if(mgr != null) {
					mgr.close();
				}
			} catch (MqException ex) {
                QflexLoggerFactory.MQ_LOGGER.error(ex.getMessage(), ex);
			}
		}
		return false;
	}

	@Override
	public String getExpression() {
		return "${channel_sts?if_exists}";
	}
}
