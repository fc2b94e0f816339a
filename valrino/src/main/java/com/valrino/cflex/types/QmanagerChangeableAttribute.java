/*
 * Queue manager attribute that passes construction to AbstractChangeableAttribute; unlike the
 * channel and queue variants it hides only immutable attributes from a change view, with no extra
 * named attributes.
 */
package com.valrino.cflex.types;

import com.valrino.qflex.data.ConfigAttribute;
import com.valrino.qflex.data.ConfigAttributeType;

public class QmanagerChangeableAttribute extends AbstractChangeableAttribute {

	public QmanagerChangeableAttribute(ConfigAttribute attribute, int sequence) {
		super(attribute, sequence);
	}
	
	public QmanagerChangeableAttribute(final Object attributeVal, ConfigAttributeType attributeType, int sequence) {
		super(attributeVal, attributeType, sequence);
	}

	/**
	 * Filters out immutable attributes only.
	 * @return
	 */
	public boolean filterForChange() {
		return this.isImmutable();
	}

}
