/*
 * Turns a stored ConfigAttribute, or a raw value plus its ConfigAttributeType, into a
 * ChangeableAttribute whose concrete class is chosen by the type's config object type id: channel,
 * queue manager or queue. ChangeableAttributeHashSet calls both methods while filling itself and
 * passes its running sequence number through unchanged.
 */
package com.valrino.cflex.types;

import com.valrino.qflex.data.ConfigAttribute;
import com.valrino.qflex.data.ConfigAttributeType;
import com.valrino.qflex.data.ConfigObjectChange;

public class ChangeableAttributeFactory {
	
	private ChangeableAttributeFactory() {}
	
	/**
	 * Reads the type from the attribute itself; any type id other than the three configuration
	 * constants yields null.
	 */
	public static ChangeableAttribute createAttribute(final ConfigAttribute attribute, int seq) {
		ConfigAttributeType attributeType = attribute.getConfigAttributeType();
		if (ConfigObjectChange.CHANNEL_CONFIGURATION.equals(attributeType.getConfig_object_type_id())) {
			return new ChannelChangeableAttribute(attribute, seq);
		} else if (ConfigObjectChange.QMANAGER_CONFIGURATION.equals(attributeType.getConfig_object_type_id())) {
			return new QmanagerChangeableAttribute(attribute, seq);
		} else if (ConfigObjectChange.QUEUE_CONFIGURATION.equals(attributeType.getConfig_object_type_id())) {
			return new QueueChangeableAttribute(attribute, seq);
		}
		
		return null;
	}
	
	/**
	 * Same dispatch as above, for a value taken from a live MQ object or a PCF message rather than
	 * from a stored attribute.
	 */
	public static ChangeableAttribute createAttribute(final Object attributeVal, ConfigAttributeType attributeType, int seq) {
		if (ConfigObjectChange.CHANNEL_CONFIGURATION.equals(attributeType.getConfig_object_type_id())) {
			return new ChannelChangeableAttribute(attributeVal, attributeType, seq);
		} else if (ConfigObjectChange.QMANAGER_CONFIGURATION.equals(attributeType.getConfig_object_type_id())) {
			return new QmanagerChangeableAttribute(attributeVal, attributeType, seq);
		} else if (ConfigObjectChange.QUEUE_CONFIGURATION.equals(attributeType.getConfig_object_type_id())) {
			return new QueueChangeableAttribute(attributeVal, attributeType, seq);
		}
		
		return null;
	}

}
