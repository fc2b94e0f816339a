/*
 * Builds IBM MQ channel, queue and queue-manager objects from stored configuration attributes.
 * Each builder walks the list, fetches each attribute's type record from the TypeRecordFactory
 * singleton, and maps that record's MQ attribute id to the enum for its own object kind. It then
 * converts the stored string through the same record and adds the value to the new object. Ids
 * with no enum for that kind are skipped, so one mixed list can feed every builder.
 */
package com.valrino.cflex.utils;

import com.valrino.qflex.business.types.TypeRecordFactory;
import com.valrino.qflex.data.ConfigAttribute;
import com.valrino.qflex.data.ConfigAttributeType;

import java.util.List;

import org.valrino.api.command.CommandException;
import org.valrino.api.mq.MqChannel;
import org.valrino.api.mq.MqQmanager;
import org.valrino.api.mq.MqQueue;
import org.valrino.api.mq.ibm.IBMMqChannel;
import org.valrino.api.mq.ibm.IBMMqObject;
import org.valrino.api.mq.ibm.IBMMqQmanager;
import org.valrino.api.mq.ibm.IBMMqQueue;
import org.valrino.api.mq.ibm.enums.MqChannelAttributeEnum;
import org.valrino.api.mq.ibm.enums.MqQmanagerAttributeEnum;
import org.valrino.api.mq.ibm.enums.MqQueueAttributeEnum;

public class IBMMqObjectUtil {

	public static MqChannel createMqChannel(List<ConfigAttribute> attributes) throws CommandException {
		IBMMqChannel channel = new IBMMqChannel();
		for (ConfigAttribute ca : attributes) {
			// The cast assumes the factory returns a ConfigAttributeType for this id; any other
			// record type throws ClassCastException, and a null record fails on the next line.
			ConfigAttributeType cat = (ConfigAttributeType) TypeRecordFactory.getInstance().getType(ca.getConfig_attribute_type_id(),
					ConfigAttributeType.class);

			MqChannelAttributeEnum channelAttrEnum = MqChannelAttributeEnum.getEnumOrNull(cat.getMq_attribute_id());
			// A null enum means the id is not a channel attribute, so the value is never converted
			// and queue or queue-manager settings stay off the channel.
			if (channelAttrEnum != null) {
				Object value = cat.convertString(ca.getAttribute_val());
				((IBMMqObject) channel).addAttribute(channelAttrEnum, value);
			}
		}

		// An empty list yields a channel with no attributes; a null list throws
		// NullPointerException at the loop.
		return channel;
	}

	public static MqQueue createMqQueue(List<ConfigAttribute> attributes) throws CommandException {
		IBMMqQueue queue = new IBMMqQueue();
		for (ConfigAttribute ca : attributes) {
			ConfigAttributeType cat = (ConfigAttributeType) TypeRecordFactory.getInstance().getType(ca.getConfig_attribute_type_id(),
					ConfigAttributeType.class);

			MqQueueAttributeEnum queueAttrEnum = MqQueueAttributeEnum.getEnumOrNull(cat.getMq_attribute_id());
			if (queueAttrEnum != null) {
				Object value = cat.convertString(ca.getAttribute_val());
				((IBMMqObject) queue).addAttribute(queueAttrEnum, value);
			}
		}

		return queue;
	}

	public static MqQmanager createMqQmanager(List<ConfigAttribute> attributes) throws CommandException {
		IBMMqQmanager qmanager = new IBMMqQmanager();
		for (ConfigAttribute ca : attributes) {
			ConfigAttributeType cat = (ConfigAttributeType) TypeRecordFactory.getInstance().getType(ca.getConfig_attribute_type_id(),
					ConfigAttributeType.class);

			MqQmanagerAttributeEnum qmAttrEnum = MqQmanagerAttributeEnum.getEnumOrNull(cat.getMq_attribute_id());
			if (qmAttrEnum != null) {
				Object value = cat.convertString(ca.getAttribute_val());
				((IBMMqObject) qmanager).addAttribute(qmAttrEnum, value);
			}
		}

		return qmanager;
	}
}
