/*
 * Channel ChangeableAttribute whose constructors pass straight to AbstractChangeableAttribute and
 * whose filterForChange decides what a change view hides.
 */
package com.valrino.cflex.types;

import com.valrino.qflex.data.ConfigAttribute;
import com.valrino.qflex.data.ConfigAttributeType;

import org.valrino.api.mq.ibm.enums.MqChannelAttributeEnum;

public class ChannelChangeableAttribute extends AbstractChangeableAttribute {

	public ChannelChangeableAttribute(ConfigAttribute attribute, int sequence) {
		super(attribute, sequence);
	}
	
	public ChannelChangeableAttribute(final Object attributeVal, ConfigAttributeType attributeType, int sequence) {
		super(attributeVal, attributeType, sequence);
	}

    /**
     * Filters out immutable attributes and the channel status.
     * @return
     */
    public boolean filterForChange() {
        // If the native id gives a null enum, equals returns false and isImmutable alone decides.
        MqChannelAttributeEnum attrEnum = MqChannelAttributeEnum.getEnumOrNull(this.getNativeId());
        return this.isImmutable() || MqChannelAttributeEnum.CHANNEL_STATUS.equals(attrEnum);
    }

}
