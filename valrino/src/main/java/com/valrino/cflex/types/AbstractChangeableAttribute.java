package com.valrino.cflex.types;

import com.valrino.qflex.data.ConfigAttribute;
import com.valrino.qflex.data.ConfigAttributeType;

import java.util.Objects;

/**
 * One attribute value with its type, read either from a stored ConfigAttribute or from an MQ
 * object / PCF message. Two attributes are equal when they have the same native id and would be
 * stored with the same text value, so removeAll on a ChangeableAttributeHashSet leaves only the
 * changed attributes. Subclasses only decide filterForChange.
 */
public abstract class AbstractChangeableAttribute implements ChangeableAttribute {

	private final ConfigAttributeType attributeType;
	/** Position of the attribute in the set it was read into. */
	private final int sequence;
	private Object value;

	public AbstractChangeableAttribute(ConfigAttribute attribute, int sequence) {
		this(attribute.getConfigAttributeType().convertString(attribute.getAttribute_val()),
				attribute.getConfigAttributeType(), sequence);
	}

	public AbstractChangeableAttribute(final Object attributeVal, ConfigAttributeType attributeType, int sequence) {
		this.attributeType = attributeType;
		this.sequence = sequence;
		this.value = attributeVal;
	}

	public ConfigAttributeType getAttributeType() {
		return attributeType;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public Integer getDataType() {
		return attributeType.getData_type();
	}

	public boolean isImmutable() {
		return !attributeType.isMutable();
	}

	public Integer getNativeId() {
		return attributeType.getMq_attribute_id();
	}

	public boolean isRequired() {
		return attributeType.isRequiredForChange();
	}

	/**
	 * The value as it would be stored in config_attributes.attribute_val (e.g. Integer 5 and "5"
	 * compare equal, " Q1 " and "Q1" too).
	 */
	private String storedValue() {
		return attributeType.convertObject(value);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		AbstractChangeableAttribute other = (AbstractChangeableAttribute) o;
		return Objects.equals(getNativeId(), other.getNativeId()) && Objects.equals(storedValue(), other.storedValue());
	}

	/**
	 * Native id only: ChangeableAttributeHashSet.addAttribute changes the value of an attribute
	 * already in the set, which must not move it to another bucket.
	 */
	@Override
	public int hashCode() {
		return Objects.hashCode(getNativeId());
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + sequence + ": " + getNativeId() + "=" + value + "]";
	}
}
