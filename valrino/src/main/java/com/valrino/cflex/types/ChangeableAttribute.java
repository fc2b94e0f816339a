package com.valrino.cflex.types;

import com.valrino.qflex.data.ConfigAttributeType;

/**
 * One configuration attribute value keyed by its native id; filterForChange decides whether it is
 * dropped from the change set.
 */
public interface ChangeableAttribute {

	public abstract ConfigAttributeType getAttributeType();

	public abstract Object getValue();

	public abstract void setValue(Object value);

	public abstract Integer getDataType();

	public abstract boolean isImmutable();

	public abstract Integer getNativeId();

	/**
	 * Reports if this attribute is required for an MQ resource.
	 * @return
	 */
	public abstract boolean isRequired();

    /**
     * Reports if the attribute should be filtered from (possibly) a change editor/view model.
     * @return True if it should be filtered out, otherwise false
     */
	public abstract boolean filterForChange();

}
