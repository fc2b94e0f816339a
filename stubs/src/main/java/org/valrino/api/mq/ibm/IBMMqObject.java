// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.mq.ibm;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import org.valrino.api.mq.ibm.enums.AbstractMqAttributeEnum;

/**
 * An MQ object as a map of attributes: Integer values for integer attributes, String values for
 * character ones (an integer attribute may also be given as its decimal text).
 */
public class IBMMqObject implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Map<AbstractMqAttributeEnum, Object> attributes = new LinkedHashMap<>();

    public void addAttribute(AbstractMqAttributeEnum attribute, Object value) {
        attributes.put(attribute, value);
    }

    public Map<AbstractMqAttributeEnum, Object> getAttributes() {
        return attributes;
    }

    protected Integer getInteger(AbstractMqAttributeEnum attribute) {
        Object value = attributes.get(attribute);
        return value == null || value instanceof Integer ? (Integer) value : Integer.valueOf(value.toString().trim());
    }

    protected String getString(AbstractMqAttributeEnum attribute) {
        Object value = attributes.get(attribute);
        return value == null ? null : value.toString();
    }
}
