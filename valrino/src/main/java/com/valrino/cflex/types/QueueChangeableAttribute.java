/*
 * Queue attribute whose filterForChange hides immutable attributes plus the current queue depth
 * and the open input and output counts from a change view.
 */
package com.valrino.cflex.types;

import com.valrino.qflex.data.ConfigAttribute;
import com.valrino.qflex.data.ConfigAttributeType;

import org.valrino.api.mq.ibm.enums.MqQueueAttributeEnum;

public class QueueChangeableAttribute extends AbstractChangeableAttribute {

	public QueueChangeableAttribute(ConfigAttribute attribute, int sequence) {
		super(attribute, sequence);
	}
	
	public QueueChangeableAttribute(final Object attributeVal, ConfigAttributeType attributeType, int sequence) {
		super(attributeVal, attributeType, sequence);
	}
	
	/**
	 * Override so that we know which field to filter.
	 * @return
	 */
	public boolean filterForChange() {
		// A native id that gives a null enum matches none of the three constants, leaving
		// isImmutable to decide.
		MqQueueAttributeEnum attrEnum = MqQueueAttributeEnum.getEnumOrNull(this.getNativeId());
		return this.isImmutable() || MqQueueAttributeEnum.CURRENT_Q_DEPTH.equals(attrEnum) || MqQueueAttributeEnum.OPEN_INPUT_COUNT.equals(attrEnum) || MqQueueAttributeEnum.OPEN_OUTPUT_COUNT.equals(attrEnum);
	}

}
