// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.orm;

import java.lang.reflect.Field;
import java.math.BigDecimal;

/**
 * A mapped field of a record class; its name is the column name. Values are converted to the
 * field's declared type (Long, Integer, int, Byte or String); null leaves an int field as it is.
 */
public class FieldMetadata {

    private final Field field;

    FieldMetadata(Field field) {
        this.field = field;
        field.setAccessible(true);
    }

    public String getName() {
        return field.getName();
    }

    public Object getProperty(Object record) {
        try {
            return field.get(record);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sets a value as given by application code or a form: an empty string means null.
     */
    public void setProperty(Object record, Object value) {
        setColumnValue(record, "".equals(value) ? null : value);
    }

    /**
     * Sets a value read from a database column.
     */
    public void setColumnValue(Object record, Object value) {
        if (value == null && field.getType().isPrimitive()) {
            return;
        }
        try {
            field.set(record, convert(value));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object convert(Object value) {
        Class<?> type = field.getType();
        if (value == null || type.isInstance(value)) {
            return value;
        }
        if (type == String.class) {
            return value.toString();
        }
        Number number;
        if (value instanceof Number) {
            number = (Number) value;
        } else if (value instanceof Boolean) {
            number = (Boolean) value ? 1 : 0;
        } else {
            String text = value.toString().trim();
            if (text.isEmpty()) {
                return null;
            }
            number = new BigDecimal(text);
        }
        if (type == Long.class) {
            return number.longValue();
        }
        if (type == Integer.class || type == int.class) {
            return number.intValue();
        }
        return number.byteValue();
    }
}
